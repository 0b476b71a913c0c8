/*
 * Builds a plain-text block for a feedback mail or the log: app version name and code, Android
 * release and API level, maker and model, default locale, and screen size and density.
 */
package com.briravia.lollipoplauncher.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * What a feedback mail and the debug log say about the app and the device.
 */
public final class FeedbackInfo {
    private FeedbackInfo() {
    }

    public static String collect(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The leading blank lines and the ---- rule set the block apart from text written before
        // it.
        return "\n\n----\n"
                + "App version: " + AppUtils.getVersionName(context) + " (" + AppUtils.getVersionCode(context) + ")\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Language: " + Locale.getDefault() + "\n"
                + "Screen: " + metrics.widthPixels + "x" + metrics.heightPixels + " px, " + metrics.densityDpi + " dpi\n";
    }
}
