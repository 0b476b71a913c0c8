/*
 * Preference click handler that tracks the click and then kills this app's own process by its
 * process id, so the tracking call must come first if it is to run at all.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class ExitProcessClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ExitProcessClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        android.os.Process.killProcess(android.os.Process.myPid());
        return false;
    }
}
