package com.briravia.cleanupwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.CustomWidgetSpec;
import com.briravia.lollipoplauncher.R;

/**
 * The cleaner widget (8080): the share of memory in use, as a number and a bar. It reads the
 * memory again every minute and after each cleanup; a tap (the launcher's click listener) cleans.
 */
public class CleanerWidget extends BaseWidgetView {
    private final TextView percentView;
    private final ProgressBar bar;

    /**
     * Both actions, a cleanup done and the minute tick, just read the memory again.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public CleanerWidget(Context context, CustomWidgetSpec spec) {
        super(context);
        IntentFilter filter = new IntentFilter(CleanupWidgetHelper.ACTION_CLEANUP_DONE);
        // ACTION_TIME_TICK comes once a minute and gives the minute refresh.
        filter.addAction(Intent.ACTION_TIME_TICK);
        listenWhileAttached(this.receiver, filter);
        LayoutInflater.from(context).inflate(R.layout.cleaner_widget, this);
        this.percentView = (TextView) findViewById(R.id.cleaner_percent);
        this.bar = (ProgressBar) findViewById(R.id.cleaner_bar);
        setClickable(true);
        // refresh uses both views, so it runs only after they are found.
        refresh();
    }

    void refresh() {
        int percent = CleanupWidgetHelper.getUsedPercent(getContext());
        this.percentView.setText(getContext().getString(R.string.cleaner_memory_used, percent));
        this.bar.setProgress(percent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The memory may have changed while the widget was detached, so it is read again on
        // attach.
        refresh();
    }
}
