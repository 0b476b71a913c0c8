/*
 * Pushes the circle-indicator checkbox state back into the indicator style list and the indicator
 * color.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class IndicatorStyleClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    IndicatorStyleClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        if (launcherSetting.indicatorStylePreference != null)
        {
            // Checked maps to "Circle" and unchecked to "Zoom", so "CircleSpeedy" is never set
            // from here. The circle checkbox itself is read without a null check, so it must
            // exist.
            launcherSetting.indicatorStylePreference.setValue(launcherSetting.circleIndicatorPreference.isChecked() ? "Circle" : "Zoom");
        }
        if (launcherSetting.indicatorColorPreference != null)
        {
            // Uses the same color rule as the style change listener: black for circle and white
            // otherwise.
            launcherSetting.indicatorColorPreference.setIndicatorColor(launcherSetting.circleIndicatorPreference.isChecked() ? launcherSetting.getResources().getColor(android.R.color.black) : launcherSetting.getResources().getColor(android.R.color.white));
        }
        // Returning false leaves the click unconsumed.
        return false;
    }
}
