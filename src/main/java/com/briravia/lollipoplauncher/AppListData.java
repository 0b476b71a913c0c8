package com.briravia.lollipoplauncher;

import java.util.ArrayList;

/**
 * The installed launchable apps, read off the package manager in the background.
 */
final class AppListData {
    /**
     * Empty until the background read fills it.
     */
    final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    AppListData() {
    }
}
