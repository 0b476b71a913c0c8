package com.briravia.lollipoplauncher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.android.colorpicker.b;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.io.IOException;

/**
 * The colour wallpaper: the picked colour becomes a solid wallpaper and is remembered as the
 * colour wallpaper's colour.
 */
final class ColorPickListener implements b.OnColorPickedListener {
    private final EditModePagedView pagedView;

    ColorPickListener(EditModePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public void onColorPicked(int color) {
        Context context = this.pagedView.getContext();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A desired size of 0 or less falls back to the screen's pixels.
        int width = wallpaperManager.getDesiredMinimumWidth();
        int height = wallpaperManager.getDesiredMinimumHeight();
        Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : metrics.widthPixels,
                height > 0 ? height : metrics.heightPixels, Bitmap.Config.ARGB_8888);
        // Every pixel becomes the picked colour.
        bitmap.eraseColor(color);
        // The wallpaper is set first: the launcher forgets the colour when the wallpaper changes.
        try {
            wallpaperManager.setBitmap(bitmap);
        } catch (IOException e) {
            // When setting the wallpaper fails, the saved colour is left as it was.
            return;
        } finally {
            // Recycled on every path, after setBitmap has had the bitmap.
            bitmap.recycle();
        }
        SettingsPreferences.setKkColorWallpaper(context, color);
    }
}
