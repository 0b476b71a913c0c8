package com.briravia.lollipoplauncher;

import java.util.ArrayList;

/**
 * Sends the removed packages and components to the callbacks. The flag is true only when whole
 * packages were removed (action 3).
 */
final class BindItemsRunnable implements Runnable {
    final AppChangeTask task;
    private final ModelCallbacks callbacks;
    private final ArrayList items;
    private final ArrayList extraItems;
    private final boolean flag;

    BindItemsRunnable(AppChangeTask paramAppChangeTask, ModelCallbacks paramCallbacks, ArrayList paramArrayList1, ArrayList paramArrayList2, boolean paramBoolean) {
        this.task = paramAppChangeTask;
        this.callbacks = paramCallbacks;
        this.items = paramArrayList1;
        this.extraItems = paramArrayList2;
        this.flag = paramBoolean;
    }

    @Override
    public final void run() {
        ModelCallbacks currentCallbacks = null;
        if (this.task.model.callbacksRef != null)
            currentCallbacks = (ModelCallbacks) this.task.model.callbacksRef.get();
        // Binds only if the callbacks captured at post time are still current and non-null.
        // Otherwise the removal is dropped.
        if (this.callbacks == currentCallbacks)
            if (currentCallbacks == null);
            else
                this.callbacks.bindComponentsRemoved(this.items, this.extraItems, this.flag);
    }
}
