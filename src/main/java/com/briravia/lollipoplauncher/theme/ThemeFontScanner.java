package com.briravia.lollipoplauncher.theme;

import android.content.Context;
import android.graphics.Typeface;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * The font chosen in the theme settings, stored in pref_theme_select_font as
 * "family;style;source;path;package;", e.g. the default "DEFAULT;NORMAL;system;null;null;": a
 * "system" family is one of Typeface's DEFAULT, SANS_SERIF, SERIF, MONOSPACE; any other font is the
 * file at path, or the asset at path in the package when one is given.
 */
public final class ThemeFontScanner {
    private ThemeFontScanner() {
    }

    private static String[] getFont(Context context) {
        // split drops trailing empty fields. The default gives ["DEFAULT", "NORMAL", "system",
        // "null", "null"]. Indices up to 4 are read, so all five fields must be present.
        return SettingsPreferences.getThemeSelectFont(context).split(";");
    }

    /** The chosen typeface, or null (the views keep theirs) when it cannot be made. */
    public static Typeface getTypeface(Context context) {
        String[] font = getFont(context);
        // Any other family under "system" gives Typeface.DEFAULT.
        if ("system".equals(font[2])) {
            if ("SANS_SERIF".equals(font[0])) {
                return Typeface.SANS_SERIF;
            } else if ("SERIF".equals(font[0])) {
                return Typeface.SERIF;
            } else if ("MONOSPACE".equals(font[0])) {
                return Typeface.MONOSPACE;
            }
            return Typeface.DEFAULT;
        }
        try {
            // The text "null" in the package field means the font is a plain file.
            if (!"null".equals(font[4])) {
                // A context for the other package is needed to reach its assets.
                return Typeface.createFromAsset(context.createPackageContext(font[4], 0).getAssets(), font[3]);
            }
            return Typeface.createFromFile(font[3]);
        } catch (Exception e) {
            // the font's file or package is gone
            return null;
        }
    }

    /** The chosen style, a Typeface style constant. */
    public static int getTypefaceStyle(Context context) {
        // Any other style reads as NORMAL.
        String style = getFont(context)[1];
        if ("BOLD".equals(style)) {
            return Typeface.BOLD;
        } else if ("ITALIC".equals(style)) {
            return Typeface.ITALIC;
        } else if ("BOLD_ITALIC".equals(style)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }
}
