/*
 * Reacts to a change of drawer orientation: it enables or disables the horizontal-only preference
 * and shows a formatted summary for the new value.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.util.SortOrderFormatter;

final class DrawerOrientationChangeListener implements Preference.OnPreferenceChangeListener
{
    private final LauncherSetting launcherSetting;

    DrawerOrientationChangeListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        launcherSetting.trackPreferenceChange(preference, newValue);

        // Only the exact string "Horizontal" enables the horizontal-only preference. Any other
        // value, including one with different capitals, disables it.
        launcherSetting.horizontalOnlyPreference.setEnabled(newValue.toString().equals("Horizontal"));

        // The summary text comes from SortOrderFormatter, applied to the raw new value.
        preference.setSummary(SortOrderFormatter.format(launcherSetting, (String) newValue));
        // Returning true lets the framework save the value.
        return true;
    }
}
