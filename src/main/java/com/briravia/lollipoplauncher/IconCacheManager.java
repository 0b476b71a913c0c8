package com.briravia.lollipoplauncher;

import android.content.Context;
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
        if (context != appContext) {
            context = appContext;
            instance = new IconCacheManager(appContext);
        }
    }

    public static synchronized IconCacheManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public IconCache getIconCache() {
        return this.iconCache;
    }

    HashMap<String, Bitmap> getPreviewCache() {
        return this.previewCache;
    }
}
