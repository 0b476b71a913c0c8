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
 * Where the user chooses the look of the clock widgets: their face colour. A tap on a colour saves
 * it under "clock_color" in the preferences "kkwidget" and announces it with
 * ACTION_CLOCK_VIEW_UPDATE and the extra "widget_id", the number the screen was started with (101
 * for a new clock, 102 for an edit); Cancel or BACK saves nothing and announces it with no id.
 */
public class ClockSettingActivity extends Activity implements View.OnClickListener {
    public static final String ACTION_CLOCK_VIEW_UPDATE = "action_clock_view_update";
    static final String PREFS = "kkwidget";

    private int widgetId;
    private int[] colors;

    public static void start(Context context, int widgetId, boolean isNew) {
        context.startActivity(new Intent(context, ClockSettingActivity.class).putExtra("widgetId", widgetId).putExtra("isNew", isNew));
    }

    /** The face colour chosen for the clocks; the first colour when none was chosen. */
    static int getFaceColor(Context context) {
        // The first entry of clock_colors is the default; an empty array throws here.
        int first = context.getResources().getIntArray(R.array.clock_colors)[0];
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("clock_color", first);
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
        int current = getFaceColor(this);
        LinearLayout list = (LinearLayout) findViewById(R.id.clock_setting_colors);
        // 4 dp in pixels, such as 12 px at density 3.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.colors.length; i++) {
            Button button = new Button(this);
            // Marked by value, so two entries with the same colour would both be marked.
            button.setText(this.colors[i] == current ? getString(R.string.clock_setting_current, names[i]) : names[i]);
            button.setBackgroundColor(this.colors[i]);
            button.setTextColor(AnalogClockWidget.contrastColor(this.colors[i]));
            // The tag carries the colour's index; onClick takes a tag as a colour choice and no
            // tag as Cancel.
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
        Intent answer = new Intent(ACTION_CLOCK_VIEW_UPDATE);
        if (v.getTag() instanceof Integer) {
            getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putInt("clock_color", this.colors[((Integer) v.getTag()).intValue()]).commit();
            answer.putExtra("widget_id", this.widgetId);
        }
        // Sent on Cancel too, so the clocks always hear the screen close.
        sendBroadcast(answer);
        finish();
    }

    @Override
    public void onBackPressed() {
        // BACK takes the Cancel path, so it also announces and finishes.
        onClick(findViewById(R.id.clock_setting_cancel));
    }
}
