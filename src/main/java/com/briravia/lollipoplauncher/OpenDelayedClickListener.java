package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Click listener that runs the open action after Launcher.BUTTON_CLICK_DELAY instead of at once.
 */
final class OpenDelayedClickListener implements View.OnClickListener {
    final Launcher launcher;
    /** One task, so that a tap within the delay takes the place of the one still waiting. */
    private final OpenDelayedTask openDelayedTask = new OpenDelayedTask(this);

    OpenDelayedClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(openDelayedTask);
        // Posted on the decor view's handler, so it runs on the UI thread.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(openDelayedTask, Launcher.BUTTON_CLICK_DELAY);
    }
}
