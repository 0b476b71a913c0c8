package com.briravia.lollipoplauncher;

import android.content.Context;
import android.view.ViewGroup;

/**
 * An empty page that the edit mode measures, with its padding, to size its pages; it is never
 * shown.
 */
public class PagedViewCellLayout extends ViewGroup {
    /**
     * ViewGroup's onLayout is abstract, so the empty override below is what lets this class be
     * created.
     */
    public PagedViewCellLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // it has no children to place
    }
}
