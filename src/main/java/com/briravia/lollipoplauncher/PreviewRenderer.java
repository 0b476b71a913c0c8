package com.briravia.lollipoplauncher;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Widget previews.
 */
final class PreviewRenderer {
    /** Drops the cached previews of the package's widgets. */
    static void removePackagePreviews(HashMap<String, Bitmap> previewCache, String packageName) {
        synchronized (previewCache) {
            Iterator<String> keys = previewCache.keySet().iterator();
            while (keys.hasNext()) {
                if (keys.next().startsWith(packageName + "/")) {
                    keys.remove();
                }
            }
        }
    }
}
