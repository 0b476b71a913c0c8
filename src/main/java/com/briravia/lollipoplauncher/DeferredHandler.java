package com.briravia.lollipoplauncher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

/**
 * Runs the model's updates on the main thread one message at a time, in order; flush runs
 * those still queued at once.
 */
final class DeferredHandler extends Handler {
    private final LinkedList<Runnable> queue = new LinkedList<Runnable>();

    DeferredHandler() {
        super(Looper.getMainLooper());
    }

    void postRunnable(Runnable runnable) {
        synchronized (this.queue) {
            this.queue.add(runnable);
        }
        // Each runnable gets its own message, and a message runs at most one runnable, so messages
        // left after a flush find the queue empty.
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        Runnable runnable;
        synchronized (this.queue) {
            // The lock covers only the poll, so a running runnable can post more without blocking.
            runnable = this.queue.poll();
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Runs queued runnables on the caller's thread until the queue is empty, including any they
     * add while running.
     */
    void flush() {
        Runnable runnable;
        while (true) {
            synchronized (this.queue) {
                runnable = this.queue.poll();
            }
            if (runnable == null) {
                return;
            }
            runnable.run();
        }
    }
}
