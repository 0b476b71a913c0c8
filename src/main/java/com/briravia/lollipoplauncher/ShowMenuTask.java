/*
 * Clears the menu layout's animation and marks the menu as showing; it does not change the menu's
 * visibility.
 */
package com.briravia.lollipoplauncher;

final class ShowMenuTask implements Runnable {
    final Launcher launcher;

    ShowMenuTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.launcher.menuLayout.clearAnimation();
        this.launcher.menuShowing = true;
    }
}
