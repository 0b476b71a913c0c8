/*
 * Handles a click on the sidebar calculator setting by recording the click, reading the stored
 * string under "pref_sidebar_calculator", passing that value and key to
 * LauncherSetting.updateSidebarItem, and then applying the sidebar changes.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class CalculatorPrefClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    CalculatorPrefClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // The key read here must match the key passed on the next line, because updateSidebarItem
        // gets both the current value and the key.
        String currentValue = SettingsPreferences.getStringPreference(launcherSetting, "pref_sidebar_calculator");
        LauncherSetting.updateSidebarItem(launcherSetting, currentValue, "pref_sidebar_calculator");
        launcherSetting.applySidebarChanges(launcherSetting);

        // Returning false tells the framework that the click was not consumed here.
        return false;
    }
}
