/*
 * Posted task that clears any animation set on the launcher's menu overlay when it runs.
 */
package com.briravia.lollipoplauncher;

final class ClearSecondaryMenuTask implements Runnable {
    final Launcher launcher;

    ClearSecondaryMenuTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.launcher.menuOverlay.clearAnimation();
    }
}
