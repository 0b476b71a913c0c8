package com.briravia.lollipoplauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The app-wide caches: activity icons and widget previews. The Launcher gives it the
 * application context when it starts.
 */
public class IconCacheManager {
    private static Context context;
    private static IconCacheManager instance;

    private final IconCache iconCache;
    /** Widget previews by "package/class" of their provider. */
    private final HashMap<String, Bitmap> previewCache = new HashMap<String, Bitmap>();

    private IconCacheManager(Context context) {
        this.iconCache = new IconCache(context);
    }

    static synchronized void setApplicationContext(Context appContext) {
        // A different context builds a new manager, and with it an empty icon cache and an empty
        // preview cache. The same context keeps the existing manager.
        if (context != appContext) {
            context = appContext;
            instance = new IconCacheManager(appContext);
        }
    }

    public static synchronized IconCacheManager getInstance() {
        // Null until setApplicationContext has run.
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public IconCache getIconCache() {
        return this.iconCache;
    }

    /** A new id for a launcher widget; ids are never given twice. */
    public synchronized long getNextWidgetId() {
        SharedPreferences prefs = context.getSharedPreferences("com.briravia.lollipoplauncher.prefs", Context.MODE_PRIVATE);
        // The counter starts at 1. commit writes the next value before the id is returned, so two
        // calls on this instance never return the same id.
        long id = prefs.getLong("next_widget_id", 1L);
        prefs.edit().putLong("next_widget_id", id + 1).commit();
        return id;
    }

    HashMap<String, Bitmap> getPreviewCache() {
        return this.previewCache;
    }

    /** The sizes of the drawer's grid, as the screen and the drawer settings are now. */
    GridProfile getGridProfile() {
        return new GridProfile();
    }

    /** The sizes that depend on the device's screen and the user's grid. */
    static final class GridProfile {
        DeviceProfile getDeviceProfile() {
            // Each call builds a new profile from the static context, so it follows the current
            // screen and settings.
            return new DeviceProfile(context);
        }
    }
}
