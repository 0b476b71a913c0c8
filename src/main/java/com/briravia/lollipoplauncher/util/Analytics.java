package com.briravia.lollipoplauncher.util;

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

    public static void trackEvent(String category, String action) {
        logEvent(category, action);
    }
}
