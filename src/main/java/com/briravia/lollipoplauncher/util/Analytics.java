package com.briravia.lollipoplauncher.util;

import android.content.Context;
import android.util.Log;

/**
 * Usage events: each is written to the log under the tag "Analytics" as "category: action".
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(String category, String action) {
        Log.i("Analytics", category + ": " + action);
    }

    /**
     * This writes exactly what logEvent writes.
     */
    public static void trackEvent(String category, String action) {
        logEvent(category, action);
    }

    /** A screen that counts its visits opens (startSession) and closes (endSession). */
    public static void startSession(Context context) {
        // The screen is named by its class's simple name, e.g. "Session: start
        // CheckUpdateActivity".
        logEvent("Session", "start " + context.getClass().getSimpleName());
    }

    public static void endSession(Context context) {
        logEvent("Session", "end " + context.getClass().getSimpleName());
    }
}
