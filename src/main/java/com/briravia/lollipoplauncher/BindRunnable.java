package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

/**
 * Binds an app widget ahead of its drop, after a short press on its entry: a widget id is
 * allocated through the launcher's widget host and bound to the provider, with the size options
 * when there are some. The pager's widgetState becomes 1 once the id is bound; an id that could
 * not be bound stays in widgetId, state 0.
 */
final class BindRunnable implements Runnable {
    final EditModePagedView pagedView;
    private final Bundle options;
    private final AppWidgetItemInfo item;

    BindRunnable(EditModePagedView pagedView, Bundle options, AppWidgetItemInfo item) {
        this.pagedView = pagedView;
        this.options = options;
        this.item = item;
    }

    @Override
    public void run() {
        // A fresh id on every run; widgetId keeps it whether or not the bind succeeds.
        this.pagedView.widgetId = this.pagedView.launcher.getAppWidgetHost().allocateAppWidgetId();
        AppWidgetManager manager = AppWidgetManager.getInstance(this.pagedView.launcher);
        boolean bound;
        // The options carry the size; without them the provider is bound with none.
        if (this.options != null) {
            bound = manager.bindAppWidgetIdIfAllowed(this.pagedView.widgetId, this.item.componentName, this.options);
        } else {
            bound = manager.bindAppWidgetIdIfAllowed(this.pagedView.widgetId, this.item.componentName);
        }
        // A refused bind leaves widgetState unchanged, so ConfigureRunnable, which needs state 1,
        // does nothing.
        if (bound) {
            this.pagedView.widgetState = 1;
        }
    }
}
