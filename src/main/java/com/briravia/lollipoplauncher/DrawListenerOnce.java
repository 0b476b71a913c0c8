/*
 * Acts on the first draw only: it schedules the launcher's first-draw runnable 500 ms later and
 * posts a task that unregisters this listener outside onDraw.
 */
package com.briravia.lollipoplauncher;

import android.view.ViewTreeObserver;

final class DrawListenerOnce implements ViewTreeObserver.OnDrawListener {
    private boolean done = false;
    final Launcher launcher;

    DrawListenerOnce(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        if (!this.done) {
            // The flag is set even when the workspace is null, so in that case nothing is ever
            // scheduled.
            this.done = true;
            if (Launcher.workspace != null) {
                Launcher.workspace.postDelayed(this.launcher.firstDrawRunnable, 500L);
                Launcher.workspace.post(new RemoveDrawListenerTask(this, this));
            }
        }
    }
}
