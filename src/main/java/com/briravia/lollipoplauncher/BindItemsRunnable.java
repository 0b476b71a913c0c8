/*
 * Runs on the deferred handler after AppChangeTask has deleted the removed items, and forwards the
 * removal to the launcher callbacks.
 */
package com.briravia.lollipoplauncher;

import java.util.ArrayList;

/**
 * Sends the removed packages and components to the callbacks. wholePackages is true only when whole
 * packages were removed (action 3).
 */
final class BindItemsRunnable implements Runnable {
    final AppChangeTask task;
    private final ModelCallbacks callbacks;
    private final ArrayList packages;
    private final ArrayList apps;
    private final boolean wholePackages;

    BindItemsRunnable(AppChangeTask task, ModelCallbacks callbacks, ArrayList packages, ArrayList apps, boolean wholePackages) {
        this.task = task;
        this.callbacks = callbacks;
        this.packages = packages;
        this.apps = apps;
        this.wholePackages = wholePackages;
    }

    @Override
    public final void run() {
        ModelCallbacks currentCallbacks = null;
        if (this.task.model.callbacksRef != null)
            currentCallbacks = (ModelCallbacks) this.task.model.callbacksRef.get();
        // Binds only if the callbacks captured when the task ran are the same non-null object the
        // model currently holds; otherwise the removal is dropped silently.
        if (this.callbacks == currentCallbacks && currentCallbacks != null)
            this.callbacks.bindComponentsRemoved(this.packages, this.apps, this.wholePackages);
    }
}
