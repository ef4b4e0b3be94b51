/*
 * Hands FileActionHelper a task that deletes every entry the activity's getFolderFiles returns,
 * then dismisses the delete dialog.
 */
package listeners;

import android.view.View;

import java.io.File;

import base.FileActionHelper;

import com.zalvovel.dailyexpensemanager.activities.FolderShowActivity;

/**
 * Delete of the delete-all dialog: removes every file of the folder and closes the dialog.
 */
public final class DeleteConfirmListener implements View.OnClickListener {
    public final FolderShowActivity activity;

    public DeleteConfirmListener(FolderShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FileActionHelper.getInstance().runAction(activity, () -> {
            for (File file : activity.getFolderFiles()) {
                file.delete();
            }
        });
        // The dismissal follows the runAction call directly and does not depend on how many files
        // were removed.
        activity.deleteDialog.dismiss();
    }
}
