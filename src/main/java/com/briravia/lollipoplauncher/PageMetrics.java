package com.briravia.lollipoplauncher;

import android.content.Context;

/**
 * Sizes of the edit mode's pages.
 */
public class PageMetrics {
    /** The padding at the sides of a page, and the gap between its widget cells. */
    public final int pagePadding;

    PageMetrics(Context context) {
        // Whole pixels: the dimension is converted for the screen density and rounded.
        this.pagePadding = context.getResources().getDimensionPixelSize(R.dimen.edit_mode_page_padding);
    }
}
