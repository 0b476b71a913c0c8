package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.Bitmap;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * Gives an icon the look the user chose for icons.
 */
final class IconDecorator {
    /** The icon at the icon size chosen in the settings. */
    static Bitmap decorate(Bitmap icon, Context context) {
        float scale = SettingsPreferences.getIconScale(context);
        return Bitmap.createScaledBitmap(icon, Math.round(icon.getWidth() * scale),
                Math.round(icon.getHeight() * scale), true);
    }
}
