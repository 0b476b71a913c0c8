/*
 * When run, stores the given runnable as the workspace's pendingRunnable, but only if the
 * workspace reports that it is loaded; otherwise the call has no effect.
 */
package com.briravia.lollipoplauncher;

final class PendingRunnableSetter implements Runnable {
    final Workspace workspace;
    private final Runnable pending;

    PendingRunnableSetter( Workspace workspace, Runnable pending ) {
        this.workspace = workspace;
        this.pending = pending;
    }

    public final void run() {
        if (this.workspace.isLoaded()) {
            this.workspace.pendingRunnable = this.pending;
        }
    }
}
