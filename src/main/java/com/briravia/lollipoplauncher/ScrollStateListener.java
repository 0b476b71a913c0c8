package com.briravia.lollipoplauncher;

import android.widget.AbsListView;

/**
 * Keeps the page's flag (its field expanded: the grid is at its top) in step with the
 * list's scroll position.
 */
final class ScrollStateListener implements AbsListView.OnScrollListener {
    final AppGridPage page;

    ScrollStateListener(AppGridPage page) {
        this.page = page;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only while the first adapter item is at the top, even if it is partly scrolled off.
        if (firstVisibleItem == 0) {
            this.page.expanded = true;
        } else {
            this.page.expanded = false;
        }
    }
}
