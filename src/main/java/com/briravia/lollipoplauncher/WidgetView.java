package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * An app widget on the home screen; its tag is the widget's item.
 */
public class WidgetView extends AppWidgetHostView {
    public WidgetView(Context context) {
        super(context);
    }
}
