package com.briravia.kkwidget.rahmen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Where the user chooses the picture for a frame widget.
 */
public class SelectRahmenActivity extends Activity {
    public static void start(Context context, int widgetId, boolean isNew) {
        context.startActivity(new Intent(context, SelectRahmenActivity.class).putExtra("widgetId", widgetId).putExtra("isNew", isNew));
    }
}
