/*
 * Tracks a tap on the sidebar-everywhere screen. It then passes the screen captured at
 * construction, not the tapped preference, to LauncherSetting.setUpPreferenceScreen.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.briravia.lollipoplauncher.LauncherSetting;

final class SidebarEverywhereScreenClickListener implements Preference.OnPreferenceClickListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;
    private final PreferenceScreen screen;

    SidebarEverywhereScreenClickListener(SidebarInlauncherAndEverywherePrefActivity activity, PreferenceScreen screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.setUpPreferenceScreen(this.screen);
        // Returning false passes the click on to the activity's onPreferenceTreeClick.
        return false;
    }
}
