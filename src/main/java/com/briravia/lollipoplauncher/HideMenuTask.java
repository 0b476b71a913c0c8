package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Hides the menu and overlay and resets the showing flag.
 */
final class HideMenuTask implements Runnable {
    final Launcher launcher;

    HideMenuTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.launcher.menuLayout.setVisibility(View.GONE);
        this.launcher.menuLayout.clearAnimation();
        this.launcher.menuShowing = false;
        this.launcher.menuOverlay.setVisibility(View.GONE);
    }
}
