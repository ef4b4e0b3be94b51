/*
 * Feeds RowHolder rows from one of two lists: totals when the one-argument constructor set it,
 * else items. The choice is made by which field is non-null, so only one constructor's list is
 * used and the other stays null.
 */
package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import models.ReportEntry;
import models.ReportTotals;

/**
 * Lists either a day's entries (detail, category, amount) or a month's totals per category
 * (category, income, expense), whichever it was built with.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RowHolder> {
    // Implemented by TodayActivity.
    public interface ClickListener {
    }

    public ArrayList<ReportEntry> items;
    public ArrayList<ReportTotals> totals;
    public ClickListener listener;

    /**
     * Leaves totals null, which selects the entry layout in binding and counting.
     */
    public CategoryAdapter(ArrayList<ReportEntry> items, ClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Leaves items and listener null; if totals itself is null, binding falls to items and fails.
     */
    public CategoryAdapter(ArrayList<ReportTotals> totals) {
        this.totals = totals;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (totals != null) {
            ReportTotals total = totals.get(position);
            holder.title.setText(total.category);
            // Signs are added as text: an income of 50 shows as +50 and an expense of 20 as -20.
            holder.first.setText("+" + total.income);
            holder.second.setText("-" + total.expense);
        } else {
            ReportEntry item = items.get(position);
            holder.title.setText(item.detail);
            holder.first.setText(item.category);
            // third is left empty in both layouts.
            holder.second.setText(item.amount);
        }
    }

    @Override
    public int getItemCount() {
        return totals != null ? totals.size() : items.size();
    }
}
