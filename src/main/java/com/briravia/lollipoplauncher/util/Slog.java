package com.briravia.lollipoplauncher.util;

import android.util.Log;

/**
 * The app's debug log: messages go to the system log under their tag.
 */
public final class Slog {
    private Slog() {
    }

    /**
     * Logs at debug level; d does exactly the same.
     */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /** The same as log. */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
