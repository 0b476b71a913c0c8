/*
 * Posted on the main looper two seconds after an app change. Reloads the workspace items and binds
 * them only if the callbacks captured by the task are still current.
 */
package com.briravia.lollipoplauncher;

import android.content.Context;

import java.util.ArrayList;

final class ReloadAllRunnable implements Runnable {
    final AppChangeTask task;
    private final Context context;
    private final ModelCallbacks callbacks;

    ReloadAllRunnable(AppChangeTask task, Context context, ModelCallbacks callbacks) {
        this.task = task;
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        // Items are loaded before the callbacks check, so the load happens even when the result is
        // not bound.
        ArrayList items = LauncherModel.loadWorkspaceItems(this.context);

        ModelCallbacks currentCallbacks = null;
        if (this.task.model.callbacksRef != null)
            currentCallbacks = (ModelCallbacks) this.task.model.callbacksRef.get();

        if (this.callbacks == currentCallbacks && currentCallbacks != null)
            this.callbacks.bindReloadedItems(items);
    }
}
