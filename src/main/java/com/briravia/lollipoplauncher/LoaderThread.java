/*
 * Named thread whose only work is handing its given AppListData to Launcher.processAppListData.
 */
package com.briravia.lollipoplauncher;

final class LoaderThread extends Thread {
    final Launcher launcher;
    private final AppListData appListData;

    LoaderThread(Launcher launcher, String name, AppListData appListData) {
        super(name);
        this.launcher = launcher;
        this.appListData = appListData;
    }

    @Override
    public final void run() {
        Launcher.processAppListData(this.launcher, this.appListData);
    }
}
