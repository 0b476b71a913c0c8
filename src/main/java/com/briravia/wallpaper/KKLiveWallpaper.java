package com.briravia.wallpaper;

import android.app.Activity;
import android.os.Bundle;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The wallpapers that the edit panel offers: the system's picker (48) and chooser (49), a solid
 * colour (50), the live wallpapers of the wallpaper app (51 blur, 52 multi-picture, 53 parallax)
 * and the launcher's own transparent live wallpaper (54).
 * <p>
 * As an activity it is the built-in live wallpaper screen, for when the wallpaper app is not
 * installed: it opens the launcher's own live wallpaper in the system's preview, where the user
 * sets it.
 */
public class KKLiveWallpaper extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLiveWallpaper(this, TransparentWpaperService.class);
        finish();
    }

    public static Collection<WallpaperItem> getWallpaperItems() {
        ArrayList<WallpaperItem> items = new ArrayList<WallpaperItem>();
        items.add(new WallpaperItem(48, R.drawable.edit_mode_wallpaper_system, R.string.wallpaper_item_system));
        items.add(new WallpaperItem(49, R.drawable.edit_mode_wallpaper_pick, R.string.wallpaper_item_pick));
        items.add(new WallpaperItem(50, R.drawable.edit_mode_wallpaper_color, R.string.wallpaper_item_color));
        items.add(new WallpaperItem(51, R.drawable.edit_mode_wallpaper_blur, R.string.wallpaper_item_blur));
        items.add(new WallpaperItem(52, R.drawable.edit_mode_wallpaper_multi, R.string.wallpaper_item_multi));
        items.add(new WallpaperItem(53, R.drawable.edit_mode_wallpaper_parallax, R.string.wallpaper_item_parallax));
        items.add(new WallpaperItem(54, R.drawable.edit_mode_wallpaper_transparent,
                R.string.wallpaper_item_transparent));
        return items;
    }
}
