/*
 * Delayed task, posted by OpenDelayedClickListener, that runs the launcher's performOpenAction.
 */
package com.briravia.lollipoplauncher;

final class OpenDelayedTask implements Runnable {
    final OpenDelayedClickListener clickListener;

    OpenDelayedTask(OpenDelayedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.clickListener.launcher.performOpenAction();
    }
}
