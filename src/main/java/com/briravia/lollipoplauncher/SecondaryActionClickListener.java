package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class SecondaryActionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SecondaryActionClickListener(LauncherSetting theMain) {
        this.setting = theMain;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        this.setting.performSecondaryAction();
        return false;
    }
}
