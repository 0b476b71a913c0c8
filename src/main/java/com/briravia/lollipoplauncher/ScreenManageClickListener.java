package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Click listener that enters edit mode after Launcher.BUTTON_CLICK_DELAY.
 */
final class ScreenManageClickListener implements View.OnClickListener {
    final Launcher launcher;
    /** One task, so that a tap within the delay takes the place of the one still waiting. */
    private final ScreenManageTask screenManageTask = new ScreenManageTask(this);

    ScreenManageClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(screenManageTask);
        // Runs on the UI thread through the decor view's handler.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(screenManageTask, Launcher.BUTTON_CLICK_DELAY);
    }
}
