/*
 * Finishes the CalendarActivity passed in at construction; the click does nothing else.
 */
package listeners;

import android.view.View;

import com.zalvovel.dailyexpensemanager.activities.CalendarActivity;

/**
 * OK of the exit dialog: closes the screen.
 */
public final class ExitOkListener implements View.OnClickListener {
    public final CalendarActivity activity;

    public ExitOkListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
