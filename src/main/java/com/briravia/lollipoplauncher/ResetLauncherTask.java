/*
 * Holds no state; when run, it calls the static Launcher.resetLauncher.
 */
package com.briravia.lollipoplauncher;

final class ResetLauncherTask implements Runnable {
    ResetLauncherTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        Launcher.resetLauncher();
    }
}
