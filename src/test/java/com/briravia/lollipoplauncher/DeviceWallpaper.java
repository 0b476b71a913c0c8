package com.briravia.lollipoplauncher;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's wallpaper, in place of Robolectric's stand-in for WallpaperManager, which can't
 * load on this SDK (it names a class that a later SDK brings): a bitmap, and the offset that the
 * launcher last gave it.
 */
@Implements(WallpaperManager.class)
public class DeviceWallpaper {
    /**
     * Static, so the bitmap and offset carry over between tests in the same process. The default
     * bitmap gives getDrawable something to wrap before any setBitmap.
     */
    static Bitmap wallpaper = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    /**
     * -1 lies outside the 0 to 1 offset range, so it marks that the launcher has given no offset
     * yet.
     */
    static float xOffset = -1f;

    @Implementation
    protected Drawable getDrawable() {
        // Wraps the current bitmap on every call, so a later setBitmap shows up in the next
        // drawable.
        return new BitmapDrawable(Resources.getSystem(), wallpaper);
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    @Implementation
    protected void setWallpaperOffsets(IBinder windowToken, float x, float y) {
        // Only the horizontal offset is kept; y is dropped.
        xOffset = x;
    }
}
