/*
 * Delayed action for a long press in edit mode that opens the system settings and logs an
 * analytics event. Its listener removes any pending instance before posting, so repeated presses
 * within the delay run it once.
 */
package com.briravia.lollipoplauncher;

import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.SystemUtils;

final class EditModeLongClickTask implements Runnable {
    final EditModeLongClickListener longClickListener;

    EditModeLongClickTask(EditModeLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SystemUtils.openSystemSettings(this.longClickListener.launcher);
        Analytics.logEvent("Launcher", "editMode_SYS_setting_by_long_click");
    }
}
