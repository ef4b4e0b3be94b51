/*
 * For CalendarActivity, requests the store page through AppUtils.openPlayStore first, then
 * dismisses the dialog currently held in the activity's field.
 */
package listeners;

import android.view.View;

import app.util.AppUtils;

import com.zalvovel.dailyexpensemanager.activities.CalendarActivity;

/**
 * Rate us of the exit dialog: opens the store page, then closes the dialog.
 */
public final class RateUsListener implements View.OnClickListener {
    public final CalendarActivity activity;

    public RateUsListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openPlayStore(activity);
        activity.dialog.dismiss();
    }
}
