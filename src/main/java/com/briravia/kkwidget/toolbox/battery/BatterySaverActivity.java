/*
 * The battery reading is taken once each time the screen resumes, from the sticky
 * ACTION_BATTERY_CHANGED intent, so the text updates only when the screen comes back, not while it
 * stays open. Both starts go through ActivityStarter, which shows a toast when no activity can
 * answer.
 */
package com.briravia.kkwidget.toolbox.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.R;

/**
 * The battery saver tool: shows the battery level and whether it charges; its button opens the
 * system's battery saver settings.
 */
public class BatterySaverActivity extends Activity implements View.OnClickListener {
    public static void start(Context context) {
        // ActivityStarter adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, so any
        // context can call this.
        ActivityStarter.start(context, new Intent(context, BatterySaverActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_saver);
        findViewById(R.id.battery_saver_settings).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the last battery broadcast, which the system keeps
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        TextView level = (TextView) findViewById(R.id.battery_level);
        if (battery == null) {
            level.setText(R.string.battery_unknown);
            return;
        }
        // Multiplying before dividing keeps integer division from dropping to 0: level 45 of scale
        // 50 gives 4500 / 50 = 90. A missing level reads as 0%.
        int percent = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // EXTRA_PLUGGED is 0 on battery and a nonzero plug type when a source is connected, so any
        // source counts as charging.
        boolean charging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        level.setText(getString(charging ? R.string.battery_level_charging : R.string.battery_level, percent));
    }

    @Override
    public void onClick(View v) {
        ActivityStarter.start(this, new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
    }
}
