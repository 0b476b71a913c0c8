/*
 * When run, clears the launcher's isRestoring flag through Workspace's static launcher reference.
 */
package com.briravia.lollipoplauncher;

final class WorkspaceResetFlagRunnable implements Runnable {
    final Workspace workspace;

    WorkspaceResetFlagRunnable( Workspace workspace ) {
        this.workspace = workspace;
    }

    public final void run() {
        Workspace.launcher.isRestoring = false;
    }
}
