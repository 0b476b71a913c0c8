package com.briravia.cleanupwidget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.format.Formatter;
import android.widget.Toast;

import com.briravia.lollipoplauncher.R;

/**
 * Frees memory: ends the background processes of the other installed apps, then tells how much
 * memory that gave back, in a broadcast and a toast.
 */
public final class CleanupWidgetHelper {
    /** Sent after a cleanup, with EXTRA_FREED and EXTRA_AVAILABLE. */
    public static final String ACTION_CLEANUP_DONE = "com.briravia.cleanupwidget.ACTION_CLEANUP_DONE";
    /** long: the bytes of memory the cleanup gave back. */
    public static final String EXTRA_FREED = "freed";
    /** long: the bytes of memory available after the cleanup. */
    public static final String EXTRA_AVAILABLE = "available";

    private CleanupWidgetHelper() {
    }

    public static void start(Context context) {
        // The cleanup runs on the calling thread; the broadcast and the toast come only after
        // every package is done.
        long freed = clean(context);
        context.sendBroadcast(new Intent(ACTION_CLEANUP_DONE)
                .putExtra(EXTRA_FREED, freed)
                .putExtra(EXTRA_AVAILABLE, getMemoryInfo(context).availMem));
        Toast.makeText(context, context.getString(R.string.cleanup_freed,
                Formatter.formatShortFileSize(context, freed)), Toast.LENGTH_SHORT).show();
    }

    /** Ends the background processes of the other apps; returns the bytes of memory that it freed. */
    public static long clean(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long before = getMemoryInfo(context).availMem;
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // The own package is skipped, so the launcher never ends its own processes.
            if (!app.packageName.equals(context.getPackageName())) {
                am.killBackgroundProcesses(app.packageName);
            }
        }
        // Floored at 0 because other apps may take memory during the loop. For example, 900 MB
        // before and 880 MB after gives 0, not a negative amount.
        return Math.max(0L, getMemoryInfo(context).availMem - before);
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** The share of the memory in use, 0 to 100; 0 while the system reports no total. */
    public static int getUsedPercent(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        // Guards the division against a total of 0.
        if (info.totalMem <= 0) {
            return 0;
        }
        // The arithmetic is on longs, so byte counts cannot overflow int. For example, a total of
        // 4000 MB with 1000 MB available gives 75.
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
