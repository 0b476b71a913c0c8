/*
 * Handles a click on the sidebar camera setting by recording the click, reading the stored
 * "pref_sidebar_camera" string, and passing it with its key to LauncherSetting.updateSidebarItem
 * before the sidebar changes are applied.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class CameraPrefClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    CameraPrefClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        String currentValue = SettingsPreferences.getStringPreference(launcherSetting, "pref_sidebar_camera");
        // The update and apply steps use the value that was read before them, so the read has to
        // come first.
        LauncherSetting.updateSidebarItem(launcherSetting, currentValue, "pref_sidebar_camera");
        launcherSetting.applySidebarChanges(launcherSetting);

        // Returning false leaves the click unconsumed for the framework.
        return false;
    }
}
