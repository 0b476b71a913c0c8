/*
 * Deferred completion of adding an app widget. It finishes the add with the stored id and host
 * view, using the launcher's pending container, screen and widget info as they are when the task
 * runs. It then exits add mode, reporting success unless the result code is RESULT_CANCELED.
 */
package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;

final class WidgetRefreshTask implements Runnable {
    private final int resultCode;
    private final int appWidgetId;
    private final AppWidgetHostView hostView;
    final Launcher launcher;

    WidgetRefreshTask(Launcher launcher, int appWidgetId, AppWidgetHostView appWidgetHostView, int resultCode) {
        this.launcher = launcher;
        this.appWidgetId = appWidgetId;
        this.hostView = appWidgetHostView;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        Launcher.completeAddAppWidget(this.launcher, this.appWidgetId, this.launcher.pendingAddInfo.container, this.launcher.pendingAddInfo.screen, this.hostView, this.launcher.pendingWidgetInfo);
        this.launcher.exitAddMode(this.resultCode != Activity.RESULT_CANCELED, false);
    }
}
