/*
 * Runnable that first refreshes the settings activity and then sets the notification bar hidden
 * setting to false, in that order, each time it runs.
 */
package com.briravia.lollipoplauncher;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class SettingsRefreshRunnable implements Runnable {
    final LauncherSetting setting;

    SettingsRefreshRunnable(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void run() {
        LauncherSetting.refreshSettings(this.setting);
        SettingsPreferences.setNotificationBarHidden(this.setting, false);
    }
}
