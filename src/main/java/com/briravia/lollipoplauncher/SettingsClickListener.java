package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Click listener that runs SettingsTask after Launcher.BUTTON_CLICK_DELAY.
 */
final class SettingsClickListener implements View.OnClickListener {
    final Launcher launcher;
    /** One task, so that a tap within the delay takes the place of the one still waiting. */
    private final SettingsTask settingsTask = new SettingsTask(this);

    SettingsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(settingsTask);
        // Runs on the UI thread through the decor view's handler.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(settingsTask, Launcher.BUTTON_CLICK_DELAY);
    }
}
