package com.briravia.lollipoplauncher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Icon bitmaps read from files, and scaled.
 */
public final class IconScaler {
    private IconScaler() {
    }

    /** The image in the file, or null when it cannot be read. */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The icon at that scale of its size. */
    public static Bitmap scale(Bitmap icon, float scale) {
        // Both sides are kept at least 1 px, since a 0 size cannot be scaled to; e.g. 48 px at
        // 0.01 rounds to 0 and becomes 1.
        return Bitmap.createScaledBitmap(icon, Math.max(1, Math.round(icon.getWidth() * scale)),
                Math.max(1, Math.round(icon.getHeight() * scale)), true);
    }
}
