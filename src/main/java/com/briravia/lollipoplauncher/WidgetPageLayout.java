package com.briravia.lollipoplauncher;

import android.content.Context;
import android.widget.GridLayout;

/**
 * A page of the edit mode's widget or wallpaper tab: a grid of cellCountX by cellCountY entries.
 * A listener set with setOnLayoutListener runs after each layout, until it is taken off.
 */
public class WidgetPageLayout extends GridLayout {
    private final int cellCountX;
    private Runnable onLayoutListener;

    public WidgetPageLayout(Context context, int cellCountX, int cellCountY) {
        super(context);
        this.cellCountX = cellCountX;
        // Only the row count goes to the grid. The column count is kept just for getCellCountX.
        setRowCount(cellCountY);
    }

    int getCellCountX() {
        return this.cellCountX;
    }

    void setOnLayoutListener(Runnable listener) {
        this.onLayoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.onLayoutListener != null) {
            // Runs after every layout while it is set. A one-shot listener must take itself off,
            // as WidgetPageCallback does.
            this.onLayoutListener.run();
        }
    }

    /** Empties the page; a preview load waiting for its layout is dropped too. */
    void removeAllViewsOnPage() {
        removeAllViews();
        // Cleared with the views, so a load waiting for the next layout never starts on an emptied
        // page.
        this.onLayoutListener = null;
    }

    // Redeclared so that the pager may call them on its pages.
    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }
}
