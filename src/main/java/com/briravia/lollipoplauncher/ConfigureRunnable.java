package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Inflates an app widget bound by BindRunnable (widgetState 1), so that it is ready when it is
 * dropped: its view is made by the widget host, kept as the item's boundWidget and added, hidden
 * and at its home-screen size, to the drag layer. The pager's widgetState becomes 2.
 */
final class ConfigureRunnable implements Runnable {
    final EditModePagedView pagedView;
    private final AppWidgetProviderInfo providerInfo;
    private final AppWidgetItemInfo item;

    ConfigureRunnable(EditModePagedView pagedView, AppWidgetProviderInfo providerInfo, AppWidgetItemInfo item) {
        this.pagedView = pagedView;
        this.providerInfo = providerInfo;
        this.item = item;
    }

    @Override
    public void run() {
        // Runs only after a successful bind; a refused or not-yet-run bind leaves nothing to
        // inflate.
        if (this.pagedView.widgetState != 1) {
            return;
        }
        Launcher launcher = this.pagedView.launcher;
        AppWidgetHostView hostView = launcher.getAppWidgetHost().createView(launcher, this.pagedView.widgetId,
                this.providerInfo);
        this.item.boundWidget = hostView;
        this.pagedView.widgetState = 2;
        // Hidden, since it sits in the drag layer only to be inflated and sized ahead of the drop.
        hostView.setVisibility(View.INVISIBLE);
        // Sized for the item's spans on the workspace, so it lays out as it will there.
        int[] size = Launcher.getWorkspace().estimateItemSize(this.item.spanX, this.item.spanY, false);
        launcher.getDragLayer().addView(hostView, new FrameLayout.LayoutParams(size[0], size[1]));
    }
}
