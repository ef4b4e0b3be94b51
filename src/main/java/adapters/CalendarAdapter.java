/*
 * Shows one cell per entry of totals, titled with the month name of its 0-based position. A tap
 * hands control to CalendarActivity: it writes that activity's month and year fields and pushes a
 * DailyFragment onto the back stack. totals is filled from outside; the adapter only reads it.
 */
package adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.R;
import com.zalvovel.dailyexpensemanager.activities.CalendarActivity;

import app.ui.fragments.DailyFragment;
import app.util.AppUtils;

/**
 * Twelve month cells with each month's total of the current type; a tapped month opens its days
 * in DailyFragment.
 */
public class CalendarAdapter extends RecyclerView.Adapter<RowHolder> {
    // Implemented by CalendarActivity.
    public interface CalendarAdapterListener {
    }

    /**
     * The 1-based month marked.
     */
    public int selectedIndex;
    /**
     * Index 0 is January; getItemCount follows this length, so the grid has twelve cells.
     */
    public int[] totals = new int[12];
    public final CalendarAdapterListener listener;

    public CalendarAdapter(int month, CalendarAdapterListener listener) {
        selectedIndex = month;
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        holder.title.setText(AppUtils.getMonthName(position));
        holder.first.setText("" + totals[position]);
        // selectedIndex is 1-based, so position 2 (March) is marked when selectedIndex is 3.
        holder.itemView.setBackgroundResource(position + 1 == selectedIndex ? R.color.colorBtn : R.color.btnBgDarkColor);
        holder.itemView.setOnClickListener(v -> {
            // The listener must be the CalendarActivity itself, or this cast throws.
            CalendarActivity activity = (CalendarActivity) listener;
            // Reads the holder's current position at tap time rather than the position captured at
            // bind time.
            int month = holder.getAdapterPosition() + 1;
            activity.selectedMonth = month;
            activity.month = month;
            // The year is parsed from the text shown in dayText, so that text must hold a whole
            // number.
            activity.year = Integer.parseInt(activity.dayText.getText().toString());
            activity.dayDetail = new DailyFragment(activity.monthlyTotals.get(month - 1), activity);
            // addToBackStack lets Back return from the day list to the month grid.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.calendar_container, activity.dayDetail).addToBackStack(null).commit();
        });
    }

    @Override
    public int getItemCount() {
        return totals.length;
    }
}
