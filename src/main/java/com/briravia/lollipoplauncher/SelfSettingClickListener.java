package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class SelfSettingClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SelfSettingClickListener(LauncherSetting theMain) {
        this.setting = theMain;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        this.setting.performPrimaryAction();
        return false;
    }
}
