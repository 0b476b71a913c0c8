package com.briravia.lollipoplauncher;

import java.util.ArrayList;

/**
 * Posts the modified apps to the callbacks. It does so only if those callbacks are still the
 * model's current, non-null ones.
 */
final class SetItemsRunnable implements Runnable {
    final AppChangeTask task;
    private final ModelCallbacks callbacks;
    private final ArrayList items;

    SetItemsRunnable(AppChangeTask task, ModelCallbacks paramCallbacks, ArrayList paramArrayList) {
        this.task = task;
        this.callbacks = paramCallbacks;
        this.items = paramArrayList;
    }

    @Override
    public final void run() {
        ModelCallbacks currentCallbacks = null;
        if (this.task.model.callbacksRef != null)
            currentCallbacks = (ModelCallbacks) this.task.model.callbacksRef.get();
        // If the callbacks were replaced between posting and running, the update is dropped rather
        // than sent to a stale receiver.
        if (this.callbacks == currentCallbacks)
            if (currentCallbacks == null);
            else
                this.callbacks.bindAppsUpdated(this.items);
    }
}
