package com.briravia.lollipoplauncher.theme.filter.base;

import android.graphics.Bitmap;

/**
 * Each filter turns one bitmap into another bitmap.
 */
public abstract class Filter {

    /**
     * Apply filter in bitmap and return result
     * @param src Source bitmap
     * @return Filtered bitmap
     */
    public abstract Bitmap apply(Bitmap src);

}
