/*
 * Binds exported files to rows that show each file's name, tint the row whose absolute path equals
 * recent, and send taps to a BackupSelectListener. Which screen it serves is decided only by the
 * listener's class, not by a flag. Rows are read straight from files, so code that replaces that
 * list must notify the adapter before rows change.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.R;
import com.zalvovel.dailyexpensemanager.activities.FolderShowActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The exported files, the recent one marked. On the folder screen a tap shares a file
 * (openFile(String)) and the row's control deletes it (deleteFile); in the restore list a tap
 * shares it (onBackupSelect) and the control views it (openFile(File)).
 */
public class BackupAdapter extends RecyclerView.Adapter<BackupAdapter.FileHolder> {
    /**
     * Each screen overrides the pair its rows call; the other pair hands on to it.
     */
    public interface BackupSelectListener {
        /**
         * Each default in this pair calls the other, so a listener must override at least one of
         * openFile(String) and onBackupSelect, or the call never ends.
         */
        default void openFile(String fileName) {
            onBackupSelect(fileName);
        }

        default void onBackupSelect(String fileName) {
            openFile(fileName);
        }

        /**
         * Hands on the absolute path, so a listener that handles only the String methods still
         * receives view taps.
         */
        default void openFile(File file) {
            onBackupSelect(file.getAbsolutePath());
        }

        /**
         * The default removes the file from disk but leaves files untouched, so its row stays
         * until the list is rebuilt.
         */
        default void deleteFile(File file) {
            file.delete();
        }
    }

    public static class FileHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView action;

        public FileHolder(View view) {
            super(view);
            name = view.findViewById(R.id.file_name);
            action = view.findViewById(R.id.file_action);
        }
    }

    public final Context context;
    public ArrayList<File> files;
    public final String recent;
    public final BackupSelectListener listener;

    public BackupAdapter(Context context, ArrayList<File> files, String recent, BackupSelectListener listener) {
        this.context = context;
        this.files = files;
        this.recent = recent;
        this.listener = listener;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(context).inflate(R.layout.backup_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final FileHolder holder, int position) {
        final File file = files.get(position);
        // Any listener that is not a FolderShowActivity gets the restore-list behaviour in both
        // click handlers below.
        final boolean folderScreen = listener instanceof FolderShowActivity;
        holder.name.setText(file.getName());
        // Only the row whose absolute path equals recent exactly gets colorBtn; every other row
        // gets btnBgDarkColor.
        holder.itemView.setBackgroundResource(file.getAbsolutePath().equals(recent) ? R.color.colorBtn : R.color.btnBgDarkColor);
        holder.action.setImageResource(folderScreen ? android.R.drawable.ic_menu_delete : android.R.drawable.ic_menu_view);
        holder.itemView.setOnClickListener(v -> {
            if (folderScreen) {
                listener.openFile(file.getAbsolutePath());
            } else {
                listener.onBackupSelect(file.getAbsolutePath());
            }
        });
        holder.action.setOnClickListener(v -> {
            if (folderScreen) {
                listener.deleteFile(file);
            } else {
                listener.openFile(file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
