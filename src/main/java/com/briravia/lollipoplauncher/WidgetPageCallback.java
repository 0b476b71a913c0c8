package com.briravia.lollipoplauncher;

import java.util.ArrayList;

/**
 * Runs once a widget page has been laid out, when its cell size is final: it starts the load of
 * the page's previews, once.
 */
final class WidgetPageCallback implements Runnable {
    final EditModePagedView pagedView;
    private final int cellWidth;
    private final int cellHeight;
    private final WidgetPageLayout layout;
    private final int page;
    private final ArrayList items;

    /** animated: whether the page was filled in with an animation; the load is the same. */
    WidgetPageCallback(EditModePagedView pagedView, int cellWidth, int cellHeight, WidgetPageLayout layout,
            boolean animated, int page, ArrayList items) {
        this.pagedView = pagedView;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.layout = layout;
        this.page = page;
        this.items = items;
    }

    @Override
    public void run() {
        // Taken off first because the page lays out again later, and each relayout would otherwise
        // start the load once more.
        this.layout.setOnLayoutListener(null);
        this.pagedView.prepareLoadWidgetPreviewsTask(this.page, this.items, this.cellWidth, this.cellHeight);
    }
}
