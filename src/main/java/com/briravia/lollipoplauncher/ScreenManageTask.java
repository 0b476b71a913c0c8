/*
 * Delayed task, posted by ScreenManageClickListener, that puts the launcher into edit mode.
 */
package com.briravia.lollipoplauncher;

final class ScreenManageTask implements Runnable {
    final ScreenManageClickListener clickListener;

    ScreenManageTask(ScreenManageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.clickListener.launcher.enterEditMode();
    }
}
