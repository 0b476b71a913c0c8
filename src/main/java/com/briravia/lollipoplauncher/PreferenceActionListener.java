package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class PreferenceActionListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    PreferenceActionListener(LauncherSetting paramLauncherSetting) {
        this.setting = paramLauncherSetting;
    }

    /**
     * Marks the preference as clicked and runs the settings action. Returning false leaves default
     * click handling in place.
     */
    @Override
    public final boolean onPreferenceClick(Preference paramPreference) {
        LauncherSetting.trackPreferenceClick(paramPreference);
        LauncherSetting.handlePreferenceAction(this.setting);
        return false;
    }
}
