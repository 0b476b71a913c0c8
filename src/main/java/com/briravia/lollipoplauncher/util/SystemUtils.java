/*
 * Opens the device's own settings screen by handing a plain settings-action intent to the app's
 * ActivityStarter; the class holds no state.
 */
package com.briravia.lollipoplauncher.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.briravia.lollipoplauncher.ActivityStarter;

/**
 * The device's own screens.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static void openSystemSettings(Context context) {
        ActivityStarter.start(context, new Intent(Settings.ACTION_SETTINGS));
    }
}
