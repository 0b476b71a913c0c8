package com.briravia.lollipoplauncher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

/**
 * Reports the click, then sets up the stored screen; returns false so default handling continues.
 */
final class PrivacyPrefScreenClickListener implements Preference.OnPreferenceClickListener {
    private final PreferenceScreen screen;
    final LauncherSetting setting;

    PrivacyPrefScreenClickListener(LauncherSetting setting, PreferenceScreen screen) {
        this.setting = setting;
        this.screen = screen;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.setUpPreferenceScreen(this.screen);
        return false;
    }
}
