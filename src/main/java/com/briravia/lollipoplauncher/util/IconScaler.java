package com.briravia.lollipoplauncher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Icon bitmaps read from files.
 */
public final class IconScaler {
    private IconScaler() {
    }

    /** The image in the file, or null when it cannot be read. */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
