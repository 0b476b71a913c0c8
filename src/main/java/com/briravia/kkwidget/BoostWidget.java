package com.briravia.kkwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briravia.cleanupwidget.CleanupWidgetHelper;
import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.CustomWidgetSpec;
import com.briravia.lollipoplauncher.R;

/**
 * The boost widget (8092): one tap frees memory; it shows how much the last cleanup freed and
 * the memory in use, which it reads again when the launcher sends ACTION_KK_BOOST_CLEAR_UPDATA.
 */
public class BoostWidget extends BaseWidgetView {
    public static final String ACTION_KK_BOOST_CLEAR_UPDATA = "com.briravia.lollipoplauncher.ACTION_KK_BOOST_CLEAR_UPDATA";

    private final TextView resultView;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A cleanup result shows the bytes freed plus the memory in use; the launcher's update
            // action shows only the memory in use.
            if (CleanupWidgetHelper.ACTION_CLEANUP_DONE.equals(intent.getAction())) {
                // 0 when the extra is absent.
                showFreed(intent.getLongExtra(CleanupWidgetHelper.EXTRA_FREED, 0L));
            } else {
                showUsed();
            }
        }
    };

    public BoostWidget(Context context, CustomWidgetSpec spec) {
        super(context);
        IntentFilter filter = new IntentFilter(CleanupWidgetHelper.ACTION_CLEANUP_DONE);
        filter.addAction(ACTION_KK_BOOST_CLEAR_UPDATA);
        listenWhileAttached(this.receiver, filter);
        LayoutInflater.from(context).inflate(R.layout.boost_widget, this);
        this.resultView = (TextView) findViewById(R.id.boost_result);
        // The whole widget is the button, so a long press still reaches the launcher.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleans on the main thread across every installed package. It then broadcasts
                // ACTION_CLEANUP_DONE, which comes back to this widget's receiver.
                CleanupWidgetHelper.start(getContext());
            }
        });
        // Runs after the view is found; until a cleanup, only the memory in use is shown.
        showUsed();
    }

    void showUsed() {
        this.resultView.setText(getContext().getString(R.string.cleaner_memory_used,
                CleanupWidgetHelper.getUsedPercent(getContext())));
    }

    void showFreed(long freed) {
        Context context = getContext();
        this.resultView.setText(context.getString(R.string.cleanup_freed, Formatter.formatShortFileSize(context, freed))
                + "\n" + context.getString(R.string.cleaner_memory_used, CleanupWidgetHelper.getUsedPercent(context)));
    }
}
