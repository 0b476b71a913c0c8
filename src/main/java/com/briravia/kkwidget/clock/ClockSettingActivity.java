package com.briravia.kkwidget.clock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Where the user chooses the look of a clock widget.
 */
public class ClockSettingActivity extends Activity {
    public static void start(Context context, int widgetId, boolean isNew) {
        context.startActivity(new Intent(context, ClockSettingActivity.class).putExtra("widgetId", widgetId).putExtra("isNew", isNew));
    }
}
