/*
 * When run, calls autoHideOverview on the workspace, but only if auto-hide is on and the workspace
 * is not in the OVERVIEW state.
 */
package com.briravia.lollipoplauncher;

final class WorkspaceAutoHideRunnable implements Runnable {
    final Workspace workspace;

    WorkspaceAutoHideRunnable( Workspace workspace ) {
        this.workspace = workspace;
    }

    public final void run() {
        if ((this.workspace.shouldAutoHide) && (this.workspace.state != WorkspaceState.OVERVIEW)) {
            this.workspace.autoHideOverview();
        }
    }
}
