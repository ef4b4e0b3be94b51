/*
 * Click handler that dismisses CalendarActivity's current dialog, read from its field when the
 * click arrives.
 */
package listeners;

import android.view.View;

import com.zalvovel.dailyexpensemanager.activities.CalendarActivity;

/**
 * Cancel of the exit dialog: closes the dialog.
 */
public final class ExitCancelListener implements View.OnClickListener {
    public final CalendarActivity activity;

    public ExitCancelListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
