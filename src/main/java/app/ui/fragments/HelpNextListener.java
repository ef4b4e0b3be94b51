/*
 * Holds the help fragment and, on each click, reads its layout manager and adapter to choose the
 * page to show.
 */
package app.ui.fragments;

import android.view.View;

/**
 * Scrolls the help pager to the next page, wrapping back to the first.
 */
public final class HelpNextListener implements View.OnClickListener {
    public final HelpFragment helpFragment;

    public HelpNextListener(HelpFragment helpFragment) {
        this.helpFragment = helpFragment;
    }

    @Override
    public void onClick(View view) {
        // Posting defers the check to the list's main-thread queue; if no page is fully visible
        // the position is -1 and the next index is 0. With three items, index 3 jumps back to 0
        // without animation.
        helpFragment.pagerView.post(new Runnable() {
            @Override
            public void run() {
                int nextIndex = helpFragment.layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
                if (nextIndex >= helpFragment.helpAdapter.items.length) {
                    helpFragment.pagerView.scrollToPosition(0);
                } else {
                    helpFragment.pagerView.smoothScrollToPosition(nextIndex);
                }
            }
        });
    }
}
