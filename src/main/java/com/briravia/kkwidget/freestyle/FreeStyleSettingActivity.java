package com.briravia.kkwidget.freestyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The settings of a free style widget's style.
 */
public class FreeStyleSettingActivity extends Activity {
    public static void start(Context context, int styleId) {
        context.startActivity(new Intent(context, FreeStyleSettingActivity.class).putExtra("styleId", styleId));
    }
}
