package com.briravia.kkwidget.freestyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Where the user chooses the style for a free style widget.
 */
public class FreeStyleSelectStyleActivity extends Activity {
    public static void start(Context context, int widgetId, boolean isNew) {
        context.startActivity(new Intent(context, FreeStyleSelectStyleActivity.class).putExtra("widgetId", widgetId).putExtra("isNew", isNew));
    }
}
