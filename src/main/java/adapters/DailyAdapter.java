/*
 * Renders one row per entry of state.dailyAmounts, titled with the day number and weekday. A tap
 * starts the Today screen on that date through the hosting CalendarActivity. openDayIntent is
 * static and shared with ReportDailyAdapter, so both lists build the same date text.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.activities.CalendarActivity;
import com.zalvovel.dailyexpensemanager.activities.TodayActivity;

import java.util.Locale;

import app.ui.fragments.DailyFragment;
import app.util.AppUtils;
import models.DailyState;

/**
 * One row per day of a month with that day's amount of the current type; a tapped day opens the
 * Today screen on it.
 */
public class DailyAdapter extends RecyclerView.Adapter<RowHolder> {
    // Implemented by DailyFragment.
    public interface DailyAdapterListener {
    }

    public DailyState state;
    /**
     * The same array as state.dailyAmounts, one entry per day; its length sets the row count.
     */
    public int[] amounts;
    /**
     * Day labels, filled as rows are shown; null entries are worked out again.
     */
    public String[] labels;
    public final DailyAdapterListener listener;

    public DailyAdapter(DailyState state, DailyAdapterListener listener) {
        this.state = state;
        this.listener = listener;
        amounts = state.dailyAmounts;
        // Sized once to the day count; later changes to amounts' length do not resize it.
        labels = new String[amounts.length];
    }

    /**
     * Opens the Today screen on a day ("MMMM-dd-yyyy"), with back set so that Back returns here.
     */
    public static Intent openDayIntent(Context context, int day, int month, int year) {
        Intent intent = new Intent(context, TodayActivity.class);
        // month is 1-based: day 5, month 3 and year Y give the name for index 2 followed by -05-Y;
        // Locale.US keeps the digits ASCII.
        intent.putExtra("date", AppUtils.getMonthName(month - 1) + String.format(Locale.US, "-%02d-%d", day, year));
        intent.putExtra("back", true);
        return intent;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        // Caches each label per position, so getDayOfWeek runs once per day; its argument is
        // day-month-year without padding, such as 5-3-Y.
        if (labels[position] == null) {
            labels[position] = (position + 1) + " " + AppUtils.getDayOfWeek((position + 1) + "-" + state.month + "-" + state.year);
        }
        holder.title.setText(labels[position]);
        holder.first.setText("" + amounts[position]);
        holder.itemView.setOnClickListener(v -> {
            // Reaches the activity through the fragment's host, so the listener must be a
            // DailyFragment hosted by a CalendarActivity.
            CalendarActivity activity = (CalendarActivity) ((DailyFragment) listener).host;
            CalendarActivity.startActivitySafely(activity,
                    openDayIntent(activity, holder.getAdapterPosition() + 1, state.month, state.year));
        });
    }

    @Override
    public int getItemCount() {
        return amounts.length;
    }
}
