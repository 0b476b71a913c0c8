package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class SecondaryActionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SecondaryActionClickListener(LauncherSetting theMain) {
        this.setting = theMain;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.reportPreferenceClick(preference);
        this.setting.performSecondaryAction();
        return false;
    }
}
