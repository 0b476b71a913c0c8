/*
 * When run, calls the launcher's reloadWorkspace through Workspace's static launcher reference.
 */
package com.briravia.lollipoplauncher;

final class WorkspaceReloadRunnable implements Runnable {
    final Workspace workspace;

    WorkspaceReloadRunnable( Workspace workspace ) {
        this.workspace = workspace;
    }

    public final void run() {
        Workspace.launcher.reloadWorkspace();
    }
}
