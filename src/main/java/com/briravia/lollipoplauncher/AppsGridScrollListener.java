package com.briravia.lollipoplauncher;

import android.widget.AbsListView;

/**
 * Keeps the list page's expanded flag in step with the list: expanded while its first item is
 * in view, that is while the list stands at its top.
 */
final class AppsGridScrollListener implements AbsListView.OnScrollListener {
    final AppsTabPage page;

    AppsGridScrollListener(AppsTabPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Even a partly scrolled first item counts as at the top.
        this.page.expanded = firstVisibleItem == 0;
    }
}
