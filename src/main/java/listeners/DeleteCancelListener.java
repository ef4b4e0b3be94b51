/*
 * Dismisses FolderShowActivity's deleteDialog and nothing more, so no file in the folder is
 * touched and the list stays as it is.
 */
package listeners;

import android.view.View;

import com.zalvovel.dailyexpensemanager.activities.FolderShowActivity;

/**
 * Cancel of the delete-all dialog: closes it and keeps the files.
 */
public final class DeleteCancelListener implements View.OnClickListener {
    public final FolderShowActivity activity;

    public DeleteCancelListener(FolderShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.deleteDialog.dismiss();
    }
}
