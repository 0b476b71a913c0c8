/*
 * Deferred task that hands a widget view and its target cell layout to the launcher's drag layer
 * through addWidgetToLayout, reaching the launcher through Workspace's static reference.
 */
package com.briravia.lollipoplauncher;

final class AddWidgetToLayoutRunnable implements Runnable {
    final Workspace workspace;
    private final CellLayout layout;
    private final WidgetView widget;
    private final ItemInfo item;

    AddWidgetToLayoutRunnable( Workspace workspace, ItemInfo item, WidgetView widget, CellLayout layout ) {
        this.workspace = workspace;
        this.item = item;
        this.widget = widget;
        this.layout = layout;
    }

    public final void run() {
        Workspace.launcher.getDragLayer().addWidgetToLayout( this.widget, this.layout );
    }
}
