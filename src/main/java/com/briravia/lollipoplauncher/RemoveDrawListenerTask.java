/*
 * Posted task that unregisters the given draw listener from the workspace's view tree observer
 * when it runs.
 */
package com.briravia.lollipoplauncher;

import android.view.ViewTreeObserver;

final class RemoveDrawListenerTask implements Runnable {
    final DrawListenerOnce drawListener;
    private final ViewTreeObserver.OnDrawListener listener;

    RemoveDrawListenerTask(DrawListenerOnce drawListener, ViewTreeObserver.OnDrawListener listener) {
        this.drawListener = drawListener;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Does nothing when the workspace is null or has no observer, so running it late or twice
        // is harmless.
        if (Launcher.workspace != null && Launcher.workspace.getViewTreeObserver() != null) {
            Launcher.workspace.getViewTreeObserver().removeOnDrawListener(this.listener);
        }
    }
}
