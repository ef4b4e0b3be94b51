/*
 * Shows the help pages as a horizontal list that settles on one page at a time, with a next button
 * that steps through them. onViewCreated fills the three public fields that HelpNextListener
 * reads, so that listener is attached last, after all of them are set.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.zalvovel.dailyexpensemanager.R;

import adapters.HelpAdapter;

/**
 * Help walkthrough list.
 */
public class HelpFragment extends Fragment {
    public HelpAdapter helpAdapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView pagerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_view, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pagerView = view.findViewById(R.id.help_rec_view);
        helpAdapter = new HelpAdapter();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // PagerSnapHelper makes each drag or fling settle on a single page, so the first fully
        // visible item is the current page.
        SnapHelper snapHelper = new PagerSnapHelper();
        pagerView.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(pagerView);
        pagerView.setAdapter(helpAdapter);
        view.findViewById(R.id.btn_help_next).setOnClickListener(new HelpNextListener(this));
    }
}
