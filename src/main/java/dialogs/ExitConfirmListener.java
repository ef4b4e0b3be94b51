/*
 * Click handler that finishes the MiscActivity it was built with; unlike the cancel and rate
 * handlers, it does not touch the dialog field.
 */
package dialogs;

import android.view.View;

import com.zalvovel.dailyexpensemanager.activities.MiscActivity;

/**
 * OK of the exit dialog: closes the screen.
 */
public final class ExitConfirmListener implements View.OnClickListener {
    public final MiscActivity activity;

    public ExitConfirmListener(MiscActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
