/*
 * Runnable that hides the workspace's search view by calling setSearchVisible(false) on the static
 * workspace.
 */
package com.briravia.lollipoplauncher;

final class SearchHideTask implements Runnable {
    final Launcher launcher;

    SearchHideTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Launcher.workspace.setSearchVisible(false);
    }
}
