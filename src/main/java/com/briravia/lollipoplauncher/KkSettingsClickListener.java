package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Click listener that opens launcher settings after Launcher.BUTTON_CLICK_DELAY.
 */
final class KkSettingsClickListener implements View.OnClickListener {
    final Launcher launcher;

    KkSettingsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // A new task per click; removeCallbacks matches only this instance.
        KkSettingsTask kkSettingsTask = new KkSettingsTask(this);
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(kkSettingsTask);
        // Runs on the UI thread through the decor view's handler.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(kkSettingsTask, Launcher.BUTTON_CLICK_DELAY);
    }
}
