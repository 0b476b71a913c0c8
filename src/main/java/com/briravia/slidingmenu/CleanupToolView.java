package com.briravia.slidingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briravia.cleanupwidget.CleanupWidgetHelper;
import com.briravia.lollipoplauncher.R;

/**
 * The sidebar's cleaner: shows how much memory is in use; a tap ends the other apps' background
 * processes (CleanupTask) and says how much memory that freed. isCleaning is true meanwhile.
 */
public class CleanupToolView extends BaseContainer {
    boolean isCleaning;
    private TextView usedText;
    private ProgressBar usedBar;

    public CleanupToolView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.sidebar_cleanup, this);
        this.usedText = (TextView) findViewById(R.id.cleanup_memory_text);
        this.usedBar = (ProgressBar) findViewById(R.id.cleanup_memory_bar);
        setOnClickListener(new CleanupClickListener(this));
        // Read once at construction and again each time the sidebar shows (onShow), so the figure
        // is fresh on every open.
        showMemoryUsed();
    }

    @Override
    public final void onShow() {
        showMemoryUsed();
    }

    void showMemoryUsed() {
        // A percentage, used both in the text and as the bar's progress.
        int used = CleanupWidgetHelper.getUsedPercent(getContext());
        this.usedText.setText(getContext().getString(R.string.cleaner_memory_used, used));
        this.usedBar.setProgress(used);
    }

    void startCleanup() {
        // Set before the task starts; only CleanupTask.onPostExecute clears it.
        this.isCleaning = true;
        new CleanupTask(this).execute();
    }
}
