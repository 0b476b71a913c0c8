package com.briravia.lollipoplauncher;

import android.content.ComponentName;

/**
 * An app widget (item type 4): its provider and, once bound, its app-widget id.
 */
public class LauncherAppWidgetInfo extends PendingAddItemInfo {
    public ComponentName provider;
    public int appWidgetId = -1;

    public LauncherAppWidgetInfo() {
        // 4 marks an app widget in the favorites table, and loadWorkspaceItems builds this class
        // for such rows.
        this.itemType = 4;
    }

    public LauncherAppWidgetInfo(ComponentName provider) {
        this();
        this.provider = provider;
        this.componentName = provider;
    }
}
