package com.briravia.lollipoplauncher;

/**
 * Frees a removed widget's app-widget id through the widget host, off the main thread.
 */
final class DeleteAppWidgetTask extends Thread {
    private final LauncherAppWidgetHost host;
    private final ItemInfo widget;

    DeleteAppWidgetTask(String name, LauncherAppWidgetHost host, ItemInfo widget) {
        super(name);
        this.host = host;
        this.widget = widget;
    }

    @Override
    public void run() {
        // Only app widgets hold an app-widget id; for any other item the thread does nothing.
        if (this.widget instanceof LauncherAppWidgetInfo) {
            this.host.deleteAppWidgetId(((LauncherAppWidgetInfo) this.widget).appWidgetId);
        }
    }
}
