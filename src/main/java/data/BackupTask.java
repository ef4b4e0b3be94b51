/*
 * Copies the app's SQLite database file byte for byte on a background thread and reports the
 * outcome in a toast back on the main thread. The constructor fixes the target path,
 * doInBackground copies into it, and onPostExecute reads its result.
 */
package data;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvovel.dailyexpensemanager.activities.MiscActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import database.CalendarHelper;

/**
 * Copies the app's database to backupDir/databases/Expense.sqlite3 off the main thread.
 */
public final class BackupTask extends AsyncTask<Void, Void, Boolean> {
    public final MiscActivity activity;
    public final File backupDir;
    public final File exportDir;
    public final File target;

    public BackupTask(MiscActivity activity, File backupDir, File exportDir) {
        this.activity = activity;
        this.backupDir = backupDir;
        this.exportDir = exportDir;
        target = new File(backupDir, "databases/" + CalendarHelper.DATABASE_NAME);
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        // Creates backupDir/databases when missing; if that fails, opening the output stream
        // throws and the task reports failure. An existing copy at target is overwritten.
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(activity.getDatabasePath(CalendarHelper.DATABASE_NAME));
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of file; try-with-resources
            // closes both streams even when a read or write throws.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final void onPostExecute(Boolean done) {
        // done is true only when the whole copy finished without an IOException.
        Toast.makeText(activity, done ? "Backup saved in " + target.getParent() : "Backup failed", Toast.LENGTH_SHORT).show();
    }
}
