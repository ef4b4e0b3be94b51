/*
 * On click, asks AppUtils.openPlayStore to open the store page for ReportActivity and then
 * dismisses that activity's current dialog. The store launch is requested before the dismissal.
 */
package dialogs;

import android.view.View;

import app.util.AppUtils;

import com.zalvovel.dailyexpensemanager.activities.ReportActivity;

/**
 * Rate us of the exit dialog: opens the store page, then closes the dialog.
 */
public final class RateReportListener implements View.OnClickListener {
    public final ReportActivity activity;

    public RateReportListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openPlayStore(activity);
        activity.dialog.dismiss();
    }
}
