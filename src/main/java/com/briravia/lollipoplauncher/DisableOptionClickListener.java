package com.briravia.lollipoplauncher;

import android.preference.Preference;

/**
 * Reports the click, then turns the option off for this settings activity.
 */
final class DisableOptionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DisableOptionClickListener(LauncherSetting theMain) {
        this.setting = theMain;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.setOptionEnabled(this.setting, false);
        return false;
    }
}
