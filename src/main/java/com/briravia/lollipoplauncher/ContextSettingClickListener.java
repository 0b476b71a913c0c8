package com.briravia.lollipoplauncher;

import android.content.Context;
import android.preference.Preference;

final class ContextSettingClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ContextSettingClickListener(LauncherSetting theMain) {
        this.setting = theMain;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.handleContextAction((Context) this.setting);
        return false;
    }
}
