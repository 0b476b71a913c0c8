package com.briravia.lollipoplauncher;

/**
 * The background step of a preview load: it waits a while, longer for pages further from the one
 * in view, then has the pager make the previews.
 */
final class LoadPreviewsCallback {
    final EditModePagedView pagedView;
    private final int sleepMs;

    LoadPreviewsCallback(EditModePagedView pagedView, int sleepMs) {
        this.pagedView = pagedView;
        this.sleepMs = sleepMs;
    }

    void run(PreviewLoadTask task, PageLoadData data) {
        try {
            // Pages further from the one in view sleep longer, so the nearer previews are made
            // first.
            Thread.sleep(this.sleepMs);
        } catch (InterruptedException e) {
            // the load goes on at once
        }
        // An interrupt only cuts the wait short; the previews are still made.
        this.pagedView.loadWidgetPreviewsInBackground(task, data);
    }
}
