/*
 * Posted last by AppChangeTask on the deferred handler. run() reads the model's current callbacks
 * and compares them with the captured ones, but makes no call on them.
 */
package com.briravia.lollipoplauncher;

final class EmptyCallbackRunnable implements Runnable {
    final AppChangeTask task;
    private final ModelCallbacks callbacks;

    EmptyCallbackRunnable(AppChangeTask task, ModelCallbacks callbacks) {
        this.task = task;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        ModelCallbacks currentCallbacks = null;
        if (this.task.model.callbacksRef != null)
            currentCallbacks = (ModelCallbacks) this.task.model.callbacksRef.get();
        if (this.callbacks == currentCallbacks)
            if (currentCallbacks == null);
            else {
                ModelCallbacks boundCallbacks = this.callbacks;
            }
    }
}
