/*
 * Preference click handler that tracks the click and then calls
 * LauncherSetting.setScreenOffOptionsEnabled with false; returning false leaves default click
 * handling in place.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class RemoveLockPermissionClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    RemoveLockPermissionClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.setScreenOffOptionsEnabled(this.setting, false);
        return false;
    }
}
