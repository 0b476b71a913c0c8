package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Long-click listener that opens system settings after Launcher.BUTTON_CLICK_DELAY.
 */
final class EditModeLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;
    /** One task, so that a long press within the delay takes the place of the one still waiting. */
    private final EditModeLongClickTask editModeLongClickRunnable = new EditModeLongClickTask(this);

    EditModeLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(editModeLongClickRunnable);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(editModeLongClickRunnable, Launcher.BUTTON_CLICK_DELAY);
        // Returning true consumes the long click, so no click follows it.
        return true;
    }
}
