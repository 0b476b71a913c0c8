/*
 * An IndexListener that keeps the launcher and an index that starts at 0.
 */
package com.briravia.lollipoplauncher;

final class LauncherIndexHolder implements IndexListener {
    final Launcher launcher;

    int index;

    LauncherIndexHolder(Launcher launcher) {
        this.launcher = launcher;
        this.index = 0;
    }
}
