/*
 * Deferred end of a drop: passes the view, drag object, fling-to-delete flag and success flag to
 * the workspace's onDropCompleted, then clears the workspace's drop state.
 */
package com.briravia.lollipoplauncher;

import android.view.View;

final class ViewAnimateRunnable implements Runnable {
    final Workspace workspace;
    private final View view;
    private final DragObject dragObject;
    private final boolean isFlingToDelete;
    private final boolean success;

    ViewAnimateRunnable( Workspace workspace, View view, DragObject dragObject, boolean isFlingToDelete, boolean success ) {
        this.workspace = workspace;
        this.view = view;
        this.dragObject = dragObject;
        this.isFlingToDelete = isFlingToDelete;
        this.success = success;
    }

    public final void run() {
        this.workspace.onDropCompleted( this.view, this.dragObject, this.isFlingToDelete, this.success );
        // The drop state is cleared only after onDropCompleted returns, so that handler still sees
        // the state of the drop.
        this.workspace.clearDropState();
    }
}
