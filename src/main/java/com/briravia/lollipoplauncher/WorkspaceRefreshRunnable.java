/*
 * When run, asks the launcher to load the workspace, passing true and false as its two flags.
 */
package com.briravia.lollipoplauncher;

final class WorkspaceRefreshRunnable implements Runnable {
    final Workspace workspace;

    WorkspaceRefreshRunnable( Workspace workspace ) {
        this.workspace = workspace;
    }

    public final void run() {
        Workspace.launcher.loadWorkspace( true, false );
    }
}
