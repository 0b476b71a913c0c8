package com.briravia.lollipoplauncher;

/**
 * Hides the menu and overlay (8 is GONE) and resets the showing flag.
 */
final class HideMenuTask implements Runnable {
    final Launcher launcher;

    HideMenuTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.launcher.menuLayout.setVisibility(8);
        this.launcher.menuLayout.clearAnimation();
        this.launcher.menuShowing = false;
        this.launcher.menuOverlay.setVisibility(8);
    }
}
