/*
 * Builds a vertical list from the top-level regular files of the activity's downloadDir and hands
 * them to a BackupAdapter with the given listener. The folder is read once per view creation, so
 * files added later appear only when the view is created again.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvovel.dailyexpensemanager.R;
import com.zalvovel.dailyexpensemanager.activities.MiscActivity;

import java.io.File;
import java.util.ArrayList;

import adapters.BackupAdapter;

/**
 * Lists the files of the export folder; their rows go to the listener.
 */
public final class RestoreFragment extends Fragment {
    public final MiscActivity activity;
    public final BackupAdapter.BackupSelectListener listener;

    public RestoreFragment(MiscActivity activity, BackupAdapter.BackupSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.restore_view, container, false);
        ArrayList<File> files = new ArrayList<>();
        // listFiles returns null when the path is not a readable folder; the check then leaves the
        // list empty.
        File[] all = activity.downloadDir.listFiles();
        if (all != null) {
            for (File file : all) {
                // Subfolders are skipped; only regular files become rows.
                if (file.isFile()) {
                    files.add(file.getAbsoluteFile());
                }
            }
        }
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The listener decides what the rows do; unless it is a FolderShowActivity, they share and
        // view.
        list.setAdapter(new BackupAdapter(activity, files, "", listener));
        return list;
    }
}
