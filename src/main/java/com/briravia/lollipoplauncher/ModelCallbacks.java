package com.briravia.lollipoplauncher;

import java.util.ArrayList;

/**
 * What the model tells the Launcher, on the main thread.
 */
interface ModelCallbacks {
    /** New apps: workspaceApps get a shortcut on the home screen, addedApps join the app list. */
    void bindAppsAdded(ArrayList<AppInfo> workspaceApps, ArrayList<AppInfo> addedApps);

    /** Apps whose label or icon changed. */
    void bindAppsUpdated(ArrayList<AppInfo> apps);

    /** The packages' items (wholePackages) or else the apps' items are gone. */
    void bindComponentsRemoved(ArrayList<String> packages, ArrayList<AppInfo> apps, boolean wholePackages);

    /** The stored items, loaded again. */
    void bindReloadedItems(ArrayList<ItemInfo> items);
}
