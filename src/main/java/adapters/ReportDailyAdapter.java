/*
 * Renders one row per element of monthSummary.dayTotals with signed income and expense, titled the
 * same way as DailyAdapter's rows. A tap starts the Today screen through the fragment's
 * ReportActivity host, using DailyAdapter's intent builder.
 */
package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.activities.ReportActivity;

import java.util.ArrayList;

import app.ui.fragments.ReportFragment;
import app.util.AppUtils;
import models.MonthSummary;
import models.ReportTotals;

/**
 * One row per day of a month with its income and expense; a tapped day opens the Today screen.
 */
public class ReportDailyAdapter extends RecyclerView.Adapter<RowHolder> {
    // Implemented by ReportFragment.
    public interface ReportDailyListener {
    }

    public MonthSummary monthSummary;
    /**
     * The same list as monthSummary.dayTotals, one element per day.
     */
    public ArrayList<ReportTotals> dayTotals;
    /**
     * Day labels, filled as rows are shown; null entries are worked out again.
     */
    public String[] dayLabels;
    public final ReportDailyListener listener;

    public ReportDailyAdapter(MonthSummary monthSummary, ReportDailyListener listener) {
        this.monthSummary = monthSummary;
        this.listener = listener;
        dayTotals = monthSummary.dayTotals;
        // Sized once to the day count; later changes to dayTotals' size do not resize it.
        dayLabels = new String[dayTotals.size()];
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        if (dayLabels[position] == null) {
            // Position 0 of month 3 becomes 1 followed by the weekday of 1-3-Y, worked out once
            // and cached.
            dayLabels[position] = (position + 1) + " " + AppUtils.getDayOfWeek((position + 1) + "-" + monthSummary.month + "-" + monthSummary.year);
        }
        holder.title.setText(dayLabels[position]);
        holder.first.setText("+" + dayTotals.get(position).income);
        holder.second.setText("-" + dayTotals.get(position).expense);
        holder.itemView.setOnClickListener(v -> {
            // The listener must be a ReportFragment hosted by a ReportActivity.
            ReportActivity activity = (ReportActivity) ((ReportFragment) listener).host;
            // Reuses DailyAdapter.openDayIntent, so both screens open the Today screen with the
            // same date format and back flag.
            ReportActivity.safeStartActivity(activity, DailyAdapter.openDayIntent(activity,
                    holder.getAdapterPosition() + 1, monthSummary.month, monthSummary.year));
        });
    }

    @Override
    public int getItemCount() {
        return dayTotals.size();
    }
}
