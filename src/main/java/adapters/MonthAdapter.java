/*
 * Reads months, which starts empty and is filled from outside. A tap writes the chosen month into
 * ReportActivity's fields and pushes a ReportFragment for that month's MonthSummary onto the back
 * stack. No rows appear until months is filled and the adapter is notified.
 */
package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.R;
import com.zalvovel.dailyexpensemanager.activities.ReportActivity;

import java.util.ArrayList;

import app.ui.fragments.ReportFragment;
import app.util.AppUtils;
import models.MonthSummary;

/**
 * Twelve month rows with their income, expense and net; a tapped month opens ReportFragment.
 */
public class MonthAdapter extends RecyclerView.Adapter<RowHolder> {
    // Implemented by ReportActivity.
    public interface MonthSelectListener {
    }

    /**
     * The 1-based month marked.
     */
    public int currentMonth;
    /**
     * Position 0 is titled January, so summaries must be stored in month order starting with
     * January.
     */
    public ArrayList<MonthSummary> months = new ArrayList<>();
    public final MonthSelectListener listener;

    public MonthAdapter(int month, MonthSelectListener listener) {
        currentMonth = month;
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        MonthSummary summary = months.get(position);
        holder.title.setText(AppUtils.getMonthName(position));
        holder.first.setText("+" + summary.income);
        holder.second.setText("-" + summary.expense);
        // total is shown without a sign, unlike income and expense.
        holder.third.setText("" + summary.total);
        holder.itemView.setBackgroundResource(position + 1 == currentMonth ? R.color.colorBtn : R.color.btnBgDarkColor);
        holder.itemView.setOnClickListener(v -> {
            // The listener must be the ReportActivity itself, or this cast throws.
            ReportActivity activity = (ReportActivity) listener;
            int month = holder.getAdapterPosition() + 1;
            activity.selectedMonth = month;
            activity.month = month;
            // The year is parsed from dayText's text, so that text must hold a whole number.
            activity.year = Integer.parseInt(activity.dayText.getText().toString());
            // months.get(month - 1) is the summary of the row that was tapped.
            activity.detailFragment = new ReportFragment(months.get(month - 1), activity);
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.report_container, activity.detailFragment).addToBackStack(null).commit();
        });
    }

    @Override
    public int getItemCount() {
        return months.size();
    }
}
