/*
 * Keeps one shared instance that runs an action and then rebuilds FolderShowActivity's list from
 * getFolderFiles.
 */
package base;

import com.zalvovel.dailyexpensemanager.activities.FolderShowActivity;

/**
 * Runs an action on the exported files for the folder screen, then lists the folder again.
 */
public final class FileActionHelper {
    public static FileActionHelper instance;

    public static FileActionHelper getInstance() {
        if (instance == null) {
            instance = new FileActionHelper();
        }
        return instance;
    }

    public void runAction(FolderShowActivity activity, Runnable action) {
        action.run();
        // Reloading after the action picks up files it created or removed; the whole list is
        // redrawn, since any row may have changed.
        activity.folderAdapter.files = activity.getFolderFiles();
        activity.folderAdapter.notifyDataSetChanged();
    }
}
