package com.briravia.lollipoplauncher;

import android.content.Context;
import android.preference.Preference;

import com.briravia.lollipoplauncher.util.SystemUtils;

/**
 * The settings activity is passed as the Context; returns false so default handling continues.
 */
final class SettingsAppPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SettingsAppPrefClickListener(LauncherSetting theMain) {
        this.setting = theMain;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        SystemUtils.openSystemSettings((Context) this.setting);
        return false;
    }
}
