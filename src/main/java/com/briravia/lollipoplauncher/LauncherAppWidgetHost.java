package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * Hosts the app widgets of the home screen, each in a WidgetView.
 */
public class LauncherAppWidgetHost extends AppWidgetHost {
    LauncherAppWidgetHost(Context context) {
        // The host id 1024 owns the widget ids this host binds, so it has to stay the same from
        // one run to the next.
        super(context, 1024);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        // Every provider's view is a WidgetView, whatever its provider info says.
        return new WidgetView(context);
    }
}
