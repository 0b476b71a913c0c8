/*
 * Runnable that calls clearWorkspace on the given workspace when it is run.
 */
package com.briravia.lollipoplauncher;

final class ClearWorkspaceRunnable implements Runnable {
	final Workspace workspace;
	ClearWorkspaceRunnable(Workspace workspace) {
		this.workspace = workspace;
	}

	public final void run() {
		workspace.clearWorkspace();
	}
}
