/*
 * Runnable that starts CleanupWidgetHelper with the launcher, so the start can be posted instead
 * of called inline.
 */
package com.briravia.lollipoplauncher;

import com.briravia.cleanupwidget.CleanupWidgetHelper;

final class CleanupWidgetTask implements Runnable {
    final Launcher launcher;

    CleanupWidgetTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CleanupWidgetHelper.start(this.launcher);
    }
}
