package com.briravia.lollipoplauncher;

import android.view.ViewGroup;

/**
 * The layout params of a page of a paged view; a page fills the pager inside its padding.
 */
public class PageLayoutParams extends ViewGroup.LayoutParams {
    /**
     * PagedView measures each page to the full padded area, whatever these sizes say.
     */
    public PageLayoutParams(int width, int height) {
        super(width, height);
    }
}
