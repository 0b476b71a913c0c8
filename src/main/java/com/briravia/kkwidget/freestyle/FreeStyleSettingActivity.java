package com.briravia.kkwidget.freestyle;

import android.content.Context;
import android.content.Intent;

/**
 * The settings of a placed free style widget's style: the style screen on the widget's styleId,
 * which shows its saved choice; OK saves the change and the widget, hearing its id, shows it.
 */
public class FreeStyleSettingActivity extends FreeStyleSelectStyleActivity {
    public static void start(Context context, int styleId) {
        context.startActivity(new Intent(context, FreeStyleSettingActivity.class).putExtra("styleId", styleId));
    }

    @Override
    protected int getWidgetId() {
        // Keys become freestyle_<styleId>_, the ones the placed widget reads and its receiver
        // matches by id.
        return getIntent().getIntExtra("styleId", 0);
    }
}
