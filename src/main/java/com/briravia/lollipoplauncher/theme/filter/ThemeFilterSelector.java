/*
 * Reads the stored theme-filter preference once, when constructed, and keeps the matching filter,
 * or null for none, for getFilter to return.
 */
package com.briravia.lollipoplauncher.theme.filter;

import android.content.Context;
import android.preference.PreferenceManager;

import com.briravia.lollipoplauncher.theme.filter.base.Filter;
import com.briravia.lollipoplauncher.theme.filter.effect.MultiPassEffect;
import com.briravia.lollipoplauncher.theme.filter.effect.SoftGlowEffect;
import com.briravia.lollipoplauncher.theme.filter.effect.WarmToneEffect;

public final class ThemeFilterSelector {

    private Filter filter;

    public ThemeFilterSelector(final Context context) {
        // The preference holds a string: a missing key reads as "0", and a non-integer value makes
        // parseInt throw NumberFormatException.
        switch (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_color_theme_filter", "0"))) {
            case 1:
                filter = new SoftGlowEffect();
                break;

            case 2:
                filter = new MultiPassEffect();
                break;

            case 3:
                filter = new WarmToneEffect();
                break;


            // Zero and any value outside 1 to 3 select no filter, so getFilter callers must handle
            // null.
            case 0:
            default:
                filter = null;
                break;
        }


    }

    public final Filter getFilter() {
        return filter;
    }


}
