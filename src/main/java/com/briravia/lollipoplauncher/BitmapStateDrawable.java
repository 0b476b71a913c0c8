package com.briravia.lollipoplauncher;

import android.graphics.Bitmap;

/**
 * One state's bitmap in a state list drawable; its intrinsic size is the bitmap's.
 */
public class BitmapStateDrawable extends IconDrawable {
    /**
     * One drawable per state; the bitmap supplies both its look and size.
     */
    public BitmapStateDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
