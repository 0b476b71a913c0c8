package com.briravia.lollipoplauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pages of items that can be dragged onto the home screen.
 */
public class PagedViewWithDraggableItems extends PagedView {
    /** A launcher widget waiting for its setting screen before it is placed. */
    CustomWidgetItemInfo pendingItem;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
