package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Long-click listener that opens system settings after Launcher.BUTTON_CLICK_DELAY.
 */
final class EditModeLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;

    EditModeLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        // A new task per long click; removeCallbacks matches only this instance.
        EditModeLongClickTask editModeLongClickRunnable = new EditModeLongClickTask(this);
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(editModeLongClickRunnable);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(editModeLongClickRunnable, Launcher.BUTTON_CLICK_DELAY);
        // Returning true consumes the long click, so no click follows it.
        return true;
    }
}
