/*
 * Keeps the circle-indicator checkbox and the indicator color in step with the chosen page
 * indicator style.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;
import android.text.TextUtils;

final class IndicatorStyleChangeListener implements Preference.OnPreferenceChangeListener
{
    private final LauncherSetting launcherSetting;

    IndicatorStyleChangeListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        launcherSetting.trackPreferenceChange(preference, newValue);
        boolean checked = false;
        // Both "Circle" and "CircleSpeedy" count as circle styles. TextUtils.equals also accepts
        // null, which leaves checked false.
        if (TextUtils.equals((CharSequence) newValue, "Circle")
                || TextUtils.equals((CharSequence) newValue, "CircleSpeedy"))
        {
            checked = true;
        }
        // Either dependent preference may be null, so each one is updated only when present.
        if (launcherSetting.circleIndicatorPreference != null)
        {
            launcherSetting.circleIndicatorPreference.setChecked(checked);
        }
        if (launcherSetting.indicatorColorPreference != null)
        {
            // Circle styles get a black indicator color and every other style gets white. For
            // example, "Zoom" gives white.
            launcherSetting.indicatorColorPreference.setIndicatorColor(checked ? launcherSetting.getResources().getColor(android.R.color.black) : launcherSetting.getResources().getColor(android.R.color.white));
        }

        // Returning true lets the new style be saved.
        return true;
    }
}
