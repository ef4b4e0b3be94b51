/*
 * Inflates the fixed thank_you_view layout without attaching it, leaving that to the fragment
 * manager; it holds no state and wires no listeners.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvovel.dailyexpensemanager.R;

/**
 * A thank-you note to the user.
 */
public final class ThankYouFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.thank_you_view, container, false);
    }
}
