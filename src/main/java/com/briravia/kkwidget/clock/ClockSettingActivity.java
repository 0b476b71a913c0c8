package com.briravia.kkwidget.clock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briravia.lollipoplauncher.R;

/**
 * Where the user chooses the look of a clock widget: its face colour. A tap on a colour saves it
 * under "clock_<widgetId>_color" in the preferences "kkwidget" and announces it with
 * ACTION_CLOCK_VIEW_UPDATE and the extra "widget_id"; Cancel or BACK leaves without a word.
 */
public class ClockSettingActivity extends Activity implements View.OnClickListener {
    public static final String ACTION_CLOCK_VIEW_UPDATE = "action_clock_view_update";
    static final String PREFS = "kkwidget";

    private int widgetId;
    private int[] colors;

    public static void start(Context context, int widgetId, boolean isNew) {
        context.startActivity(new Intent(context, ClockSettingActivity.class).putExtra("widgetId", widgetId).putExtra("isNew", isNew));
    }

    /** The face colour chosen for the clock of that id; the first colour when none was chosen. */
    static int getFaceColor(Context context, long widgetId) {
        int first = context.getResources().getIntArray(R.array.clock_colors)[0];
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("clock_" + widgetId + "_color", first);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.clock_setting_title);
        setContentView(R.layout.clock_setting);
        // a new clock and an edited one save and announce alike; the saved colour is marked
        this.widgetId = getIntent().getIntExtra("widgetId", 0);
        this.colors = getResources().getIntArray(R.array.clock_colors);
        String[] names = getResources().getStringArray(R.array.clock_color_names);
        int current = getFaceColor(this, this.widgetId);
        LinearLayout list = (LinearLayout) findViewById(R.id.clock_setting_colors);
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.colors.length; i++) {
            Button button = new Button(this);
            button.setText(this.colors[i] == current ? getString(R.string.clock_setting_current, names[i]) : names[i]);
            button.setBackgroundColor(this.colors[i]);
            button.setTextColor(AnalogClockWidget.contrastColor(this.colors[i]));
            button.setTag(Integer.valueOf(i));
            button.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = gap;
            list.addView(button, params);
        }
        findViewById(R.id.clock_setting_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putInt("clock_" + this.widgetId + "_color", this.colors[((Integer) v.getTag()).intValue()]).commit();
            sendBroadcast(new Intent(ACTION_CLOCK_VIEW_UPDATE).putExtra("widget_id", this.widgetId));
        }
        finish();
    }
}
