/*
 * Preference click handler that tracks the click, broadcasts the launcher exit action and runs the
 * default launcher chooser when this app is the current default. It then finishes the settings
 * activity.
 */
package com.briravia.lollipoplauncher;

import android.content.Intent;
import android.preference.Preference;

final class ExitLauncherClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ExitLauncherClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        Intent intent = new Intent("com.briravia.lollipoplauncher.broadcast.action_exit_launcher");
        this.setting.sendBroadcast(intent);
        // When this app is not the default, only the broadcast and the finish happen.
        if (LauncherSetting.isDefaultLauncher(this.setting)) {
            LauncherSetting.chooseDefaultLauncher(this.setting);
        }
        this.setting.finish();
        return false;
    }
}
