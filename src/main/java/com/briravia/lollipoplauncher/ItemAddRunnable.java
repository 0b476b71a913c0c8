package com.briravia.lollipoplauncher;

final class ItemAddRunnable implements Runnable {
    final Workspace workspace;
    private final long cellY;
    private final ItemInfo info;
    private final long cellX;
    private final AppInfo2 item;

    ItemAddRunnable( Workspace workspace, AppInfo2 item, ItemInfo info, long cellX, long cellY ) {
        this.workspace = workspace;
        this.item = item;
        this.info = info;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    public final void run() {
        // Type 1 adds by component name; type 4 is cast to LauncherAppWidgetInfo and placed with
        // the span from info. Other types throw.
        switch (this.item.itemType) {
            case 1: {
                // Uses currentScreen at run time, so a page change before this runs moves the
                // target screen.
                Workspace.launcher.addAppToWorkspace(this.item.componentName, this.cellX, this.cellY, this.workspace.currentScreen);
                break;
            }
            case 4: {
                int[] span = new int[2];
                span[0] = this.info.spanX;
                span[1] = this.info.spanY;
                Workspace.launcher.addAppWidget(((LauncherAppWidgetInfo) this.item), this.cellX, this.cellY, this.workspace.currentScreen, span);
                break;
            }
            default: {
                throw new IllegalStateException(("Unknown item type: " + this.item.itemType));
            }
        }
    }
}
