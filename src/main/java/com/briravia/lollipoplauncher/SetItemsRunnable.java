/*
 * Posted on the deferred handler with the modified apps. Binds them as updated apps only when the
 * callbacks captured by the task are still the model's current, non-null callbacks.
 */
package com.briravia.lollipoplauncher;

import java.util.ArrayList;

final class SetItemsRunnable implements Runnable {
    final AppChangeTask task;
    private final ModelCallbacks callbacks;
    private final ArrayList apps;

    SetItemsRunnable(AppChangeTask task, ModelCallbacks callbacks, ArrayList apps) {
        this.task = task;
        this.callbacks = callbacks;
        this.apps = apps;
    }

    @Override
    public final void run() {
        ModelCallbacks currentCallbacks = null;
        if (this.task.model.callbacksRef != null)
            currentCallbacks = (ModelCallbacks) this.task.model.callbacksRef.get();
        if (this.callbacks == currentCallbacks && currentCallbacks != null)
            this.callbacks.bindAppsUpdated(this.apps);
    }
}
