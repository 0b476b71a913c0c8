/*
 * Ends a workspace load in a fixed order: clear isLoading, complete the load, run the optional
 * callback, then refresh state.
 */
package com.briravia.lollipoplauncher;

final class SafeRunAndFinishRunnable implements Runnable {
    final Workspace workspace;
    private final Runnable onDone;

    SafeRunAndFinishRunnable( Workspace workspace, Runnable onDone ) {
        this.workspace = workspace;
        this.onDone = onDone;
    }

    public final void run() {
        // An exception at any step is caught here, and the steps after it are skipped.
        try {
            this.workspace.isLoading = false;
            this.workspace.completeLoad();
            if (this.onDone != null) {
                this.onDone.run();
            }
            this.workspace.refreshState();
        } catch (Exception e) {
        }
    }
}
