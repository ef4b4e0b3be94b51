/*
 * Finishes the ReportActivity given at construction when clicked; that reference is final and
 * never replaced.
 */
package dialogs;

import android.view.View;

import com.zalvovel.dailyexpensemanager.activities.ReportActivity;

/**
 * OK of the exit dialog: closes the screen.
 */
public final class ExitReportListener implements View.OnClickListener {
    public final ReportActivity activity;

    public ExitReportListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
