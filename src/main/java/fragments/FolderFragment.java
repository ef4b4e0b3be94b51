/*
 * Fragment that inflates folder_fragment and fills two text views from the path passed to its
 * constructor: the file name, taken as the last path element, and the full path.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvovel.dailyexpensemanager.R;

import java.io.File;

/**
 * Shows the file just exported over the folder list.
 */
public final class FolderFragment extends Fragment {
    public final String recentFile;

    public FolderFragment(String recentFile) {
        this.recentFile = recentFile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because onCreateView must return the view
        // for the fragment manager to add.
        View view = inflater.inflate(R.layout.folder_fragment, container, false);
        ((TextView) view.findViewById(R.id.recent_name)).setText(new File(recentFile).getName());
        ((TextView) view.findViewById(R.id.recent_path)).setText(recentFile);
        return view;
    }
}
