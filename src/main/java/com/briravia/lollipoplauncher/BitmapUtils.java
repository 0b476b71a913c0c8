package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap helpers for icons.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The icon at the large launcher icon size. */
    public static Bitmap prepareIcon(Context context, Bitmap icon) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size_large);
        // The output is always square, so a non-square icon is stretched, with filtering.
        return Bitmap.createScaledBitmap(icon, size, size, true);
    }
}
