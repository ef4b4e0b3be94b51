/*
 * Click handler for the cancel button that dismisses whatever dialog MiscActivity holds in its
 * dialog field at the moment of the click.
 */
package dialogs;

import android.view.View;

import com.zalvovel.dailyexpensemanager.activities.MiscActivity;

/**
 * Cancel of the exit dialog: closes the dialog.
 */
public final class CancelExitListener implements View.OnClickListener {
    public final MiscActivity activity;

    public CancelExitListener(MiscActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
