package com.briravia.lollipoplauncher;

import android.preference.Preference;

/**
 * Hands the clicked preference to the shared handler; returns false so default handling continues.
 */
final class PrefActionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    PrefActionClickListener(LauncherSetting theMain) {
        this.setting = theMain;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.handlePreferenceAction(this.setting, preference);
        return false;
    }
}
