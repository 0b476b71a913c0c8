/*
 * Tracks a tap on a gesture preference and passes the tapped preference itself to
 * LauncherSetting.handleGesturePreference, so one listener instance can serve several entries.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;

final class GestureClickListener implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    GestureClickListener(GestureAndButtonsPrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.handleGesturePreference(this.activity, preference);
        // Returning false passes the click on to the activity's onPreferenceTreeClick.
        return false;
    }
}
