package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * Gives an icon the look the user chose for icons.
 */
final class IconDecorator {
    /** The icon at the icon size chosen in the settings. */
    /**
     * The icon at that scale of its size, with a "new" dot at its top right when badge is set (the
     * promo icons of the theme store and the app picks).
     */
    static Bitmap decorate(Context context, Bitmap icon, boolean badge, float scale) {
        // Each side is at least 1 px, since createScaledBitmap throws on a size of 0. The copy is
        // mutable so the dot can be drawn on it.
        Bitmap scaled = Bitmap.createScaledBitmap(icon, Math.max(1, Math.round(icon.getWidth() * scale)),
                Math.max(1, Math.round(icon.getHeight() * scale)), true).copy(Bitmap.Config.ARGB_8888, true);
        if (badge) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            // The dot's diameter is a quarter of the width. On a 96 px icon the radius is 12 px,
            // centred 12 px in from the top and right edges.
            float radius = scaled.getWidth() / 8f;
            new Canvas(scaled).drawCircle(scaled.getWidth() - radius, radius, radius, paint);
        }
        return scaled;
    }

    static Bitmap decorate(Bitmap icon, Context context) {
        // The scale is read from the settings on every call.
        float scale = SettingsPreferences.getIconScale(context);
        return Bitmap.createScaledBitmap(icon, Math.round(icon.getWidth() * scale),
                Math.round(icon.getHeight() * scale), true);
    }
}
