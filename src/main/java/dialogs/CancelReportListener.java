/*
 * Dismisses ReportActivity's current dialog on click; the field is read at click time, so a dialog
 * must already be assigned to it.
 */
package dialogs;

import android.view.View;

import com.zalvovel.dailyexpensemanager.activities.ReportActivity;

/**
 * Cancel of the exit dialog: closes the dialog.
 */
public final class CancelReportListener implements View.OnClickListener {
    public final ReportActivity activity;

    public CancelReportListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
