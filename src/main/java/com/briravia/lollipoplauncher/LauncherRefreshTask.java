/*
 * Runnable that calls the launcher's refresh when run, so a refresh can be posted.
 */
package com.briravia.lollipoplauncher;

final class LauncherRefreshTask implements Runnable {
    final Launcher launcher;

    LauncherRefreshTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.launcher.refresh();
    }
}
