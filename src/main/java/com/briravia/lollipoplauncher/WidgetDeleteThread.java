/*
 * Named thread that deletes one app widget id from the launcher's widget host; calling start runs
 * the deletion off the caller's thread, whereas calling run directly would not.
 */
package com.briravia.lollipoplauncher;

final class WidgetDeleteThread extends Thread {
    final Launcher launcher;

    private final int appWidgetId;

    WidgetDeleteThread(Launcher launcher, String name, int appWidgetId) {
        super(name);
        this.launcher = launcher;
        this.appWidgetId = appWidgetId;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        this.launcher.appWidgetHost.deleteAppWidgetId(this.appWidgetId);
    }
}
