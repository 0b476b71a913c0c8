package com.briravia.lollipoplauncher;

/**
 * The UI-thread step of a preview load: the task is done, and the pager shows the previews on the
 * page.
 */
final class PreviewsLoadedCallback {
    final EditModePagedView pagedView;

    PreviewsLoadedCallback(EditModePagedView pagedView) {
        this.pagedView = pagedView;
    }

    void run(PreviewLoadTask task, PageLoadData data) {
        // The task leaves the pager's list before the page is shown.
        this.pagedView.loadTasks.remove(task);
        this.pagedView.onSyncWidgetPageItems(data);
    }
}
