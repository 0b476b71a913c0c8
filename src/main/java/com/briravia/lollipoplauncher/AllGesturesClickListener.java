/*
 * Records the preference click and shows the setting screen's full gesture list; returning false
 * lets the preference's default click handling still run.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class AllGesturesClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    AllGesturesClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.showAllGestures(this.setting);
        return false;
    }
}
