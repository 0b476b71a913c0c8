/*
 * Delayed task, posted by SettingsClickListener, that chooses which settings screen to open based
 * on the launcher state.
 */
package com.briravia.lollipoplauncher;

import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.SystemUtils;

final class SettingsTask implements Runnable {
    final SettingsClickListener clickListener;

    SettingsTask(SettingsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // In launcher state 2 or 4, or in edit mode, the system settings open and the event is
        // logged; in every other state the launcher's own settings open without any log.
        if (this.clickListener.launcher.state == 2 || this.clickListener.launcher.state == 4 || Launcher.isEditMode()) {
            SystemUtils.openSystemSettings(this.clickListener.launcher);
            Analytics.logEvent("Launcher", "editMode_SYS_setting");
            return;
        }
        this.clickListener.launcher.openLauncherSettings();
    }
}
