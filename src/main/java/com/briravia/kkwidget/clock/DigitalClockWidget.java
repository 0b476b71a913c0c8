/*
 * Shows the current time and the weekday with the date in two text views, and update rewrites both
 * from one clock reading. The constructor hands a receiver for the minute tick and for time or
 * time zone changes to listenWhileAttached. Update also runs on attach, so a widget shown again
 * after missed ticks shows the current time.
 */
package com.briravia.kkwidget.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.CustomWidgetSpec;
import com.briravia.lollipoplauncher.R;

import java.util.Date;

/**
 * The digital clock widget (8093): the current time, in the device's 12 or 24 hour format, above
 * the weekday and date. While attached it follows the minute and time or time zone changes.
 */
public class DigitalClockWidget extends BaseWidgetView {
    private final TextView timeView;
    private final TextView dateView;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    public DigitalClockWidget(Context context, CustomWidgetSpec spec) {
        super(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        listenWhileAttached(this.receiver, filter);
        LayoutInflater.from(context).inflate(R.layout.digital_clock_widget, this);
        this.timeView = (TextView) findViewById(R.id.digital_clock_time);
        this.dateView = (TextView) findViewById(R.id.digital_clock_date);
        // Run here so both views hold text before the first tick or attach.
        update();
    }

    private void update() {
        // One reading feeds both views, so time and date cannot disagree across midnight.
        long now = System.currentTimeMillis();
        // The format is fetched on each call rather than kept in a field.
        this.timeView.setText(DateFormat.getTimeFormat(getContext()).format(new Date(now)));
        this.dateView.setText(DateUtils.formatDateTime(getContext(), now, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }
}
