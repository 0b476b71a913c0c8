/*
 * Allocates a new app widget id from the launcher's widget host, stores it on the paged view as
 * widgetId, and then asks the system to bind the widget's provider to that id. When the system
 * allows the bind, bindResult on the view is set to 1.
 */
package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetManager;
import android.os.Build;
import android.os.Bundle;

final class AppWidgetBinder implements Runnable {
    final AppsCustomizePagedView view;
    private final Bundle options;
    private final LauncherAppWidgetInfo widget;

    AppWidgetBinder(AppsCustomizePagedView view, Bundle options, LauncherAppWidgetInfo widget) {
        this.view = view;
        this.options = options;
        this.widget = widget;
    }

    public final void run() {
        this.view.widgetId = this.view.launcher.getAppWidgetHost().allocateAppWidgetId();
        // Below Jelly Bean the id is still allocated, but no bind is tried, so bindResult keeps
        // its old value; the same happens when a bind is refused. Null options select the
        // two-argument bind.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (this.options != null) {
                if (AppWidgetManager.getInstance(this.view.launcher).bindAppWidgetIdIfAllowed(this.view.widgetId, this.widget.provider, this.options)) {
                    this.view.bindResult = 1;
                }
            } else if (AppWidgetManager.getInstance(this.view.launcher).bindAppWidgetIdIfAllowed(this.view.widgetId, this.widget.provider)) {
                this.view.bindResult = 1;
            }
        }
    }
}
