/*
 * When run, flushes the launcher's model helper, reached through Workspace's static launcher
 * reference.
 */
package com.briravia.lollipoplauncher;

final class WorkspaceTaskRunnable implements Runnable {
	final Workspace workspace;
	WorkspaceTaskRunnable(Workspace workspace) {
		this.workspace = workspace;
	}

	public final void run() {
		Workspace.launcher.getModelHelper().flush();
	}
}
