/*
 * Preference click handler that tracks the click and opens the system settings with the settings
 * activity as context; returning false keeps the framework's default click handling.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.util.SystemUtils;

final class SettingsAppPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SettingsAppPrefClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        SystemUtils.openSystemSettings(this.setting);
        return false;
    }
}
