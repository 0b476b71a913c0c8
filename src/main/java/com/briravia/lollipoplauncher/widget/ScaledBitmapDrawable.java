package com.briravia.lollipoplauncher.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A pick's icon bitmap as a drawable, sized for the screen's density by the resources.
 */
public class ScaledBitmapDrawable extends BitmapDrawable {
    public ScaledBitmapDrawable(Resources res, Bitmap bitmap) {
        // The Resources give BitmapDrawable the display's density for sizing the bitmap.
        super(res, bitmap);
    }
}
