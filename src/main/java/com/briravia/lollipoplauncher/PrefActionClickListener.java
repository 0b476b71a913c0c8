/*
 * Preference click handler that tracks the click and then passes the settings activity and the
 * clicked preference to LauncherSetting.handlePreferenceAction; returning false keeps default
 * handling.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class PrefActionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    PrefActionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.handlePreferenceAction(this.setting, preference);
        return false;
    }
}
