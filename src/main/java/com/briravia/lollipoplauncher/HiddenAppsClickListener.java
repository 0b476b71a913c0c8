/*
 * Opens the app picker for hiding apps and passes it the currently stored hidden-app list.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class HiddenAppsClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    HiddenAppsClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        String title = launcherSetting.getString(R.string.select_app_to_hide);
        // Unlike the drawer-folder picker, which gets an empty list, this picker gets the saved
        // hidden apps from SettingsPreferences. It is started with startSelection, not the
        // for-result variant.
        ChoseAppsActivity.startSelection(launcherSetting, SettingsPreferences.getHiddenApps(launcherSetting), title);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
