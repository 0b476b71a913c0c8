/*
 * Preference click handler bound to one preference screen at construction. On a click it tracks
 * the clicked preference and then sets up that stored screen, which need not be the preference
 * that was clicked.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class PrefScreenClickListener implements Preference.OnPreferenceClickListener {
    private final PreferenceScreen screen;
    final LauncherSetting setting;

    PrefScreenClickListener(LauncherSetting setting, PreferenceScreen screen) {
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
