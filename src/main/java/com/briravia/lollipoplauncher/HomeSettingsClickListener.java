/*
 * Preference click handler that tracks the click and then calls LauncherSetting.openHomeSettings
 * with the settings activity as context; returning false keeps default click handling.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class HomeSettingsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    HomeSettingsClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.openHomeSettings(this.setting);
        return false;
    }
}
