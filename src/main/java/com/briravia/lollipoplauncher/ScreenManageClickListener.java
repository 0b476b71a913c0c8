package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Click listener that enters edit mode after Launcher.BUTTON_CLICK_DELAY.
 */
final class ScreenManageClickListener implements View.OnClickListener {
    final Launcher launcher;

    ScreenManageClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // A new task per click; removeCallbacks matches only this instance.
        ScreenManageTask screenManageTask = new ScreenManageTask(this);
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(screenManageTask);
        // Runs on the UI thread through the decor view's handler.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(screenManageTask, Launcher.BUTTON_CLICK_DELAY);
    }
}
