/*
 * Deferred add of a pending item to the workspace. run switches on the pending item's type and
 * asks the launcher to add either an app, by component name, or an app widget. The widget's span
 * comes from the separate info object. Container and screen are fixed at construction.
 */
package com.briravia.lollipoplauncher;

final class ItemAddRunnable implements Runnable {
    final Workspace workspace;
    private final long screen;
    private final ItemInfo info;
    private final long container;
    private final PendingAddItemInfo item;

    ItemAddRunnable( Workspace workspace, PendingAddItemInfo item, ItemInfo info, long container, long screen ) {
        this.workspace = workspace;
        this.item = item;
        this.info = info;
        this.container = container;
        this.screen = screen;
    }

    public final void run() {
        switch (this.item.itemType) {
            case 1: {
                // Takes the workspace's drop cell as it is at run time.
                Workspace.launcher.addAppToWorkspace(this.item.componentName, this.container, this.screen, this.workspace.dropCell);
                break;
            }
            case 4: {
                // The span is built as {spanX, spanY}; for example, a 4x2 info gives {4, 2}.
                int[] span = new int[2];
                span[0] = this.info.spanX;
                span[1] = this.info.spanY;
                Workspace.launcher.addAppWidget(((LauncherAppWidgetInfo) this.item), this.container, this.screen, this.workspace.dropCell, span);
                break;
            }
            default: {
                // Any type other than 1 or 4 throws instead of being dropped quietly.
                throw new IllegalStateException(("Unknown item type: " + this.item.itemType));
            }
        }
    }
}
