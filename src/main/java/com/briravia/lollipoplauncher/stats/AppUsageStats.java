package com.briravia.lollipoplauncher.stats;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * How often each app was started from the launcher: a count per flattened component, kept in the
 * preference file "app_usage_stats".
 */
public final class AppUsageStats {
    /** The most used list holds this many apps, a folder's 3 by 3. */
    private static final int MOST_USED_COUNT = 9;

    /**
     * There is one instance per application context.
     */
    private static AppUsageStats instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AppUsageStats(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("app_usage_stats", Context.MODE_PRIVATE);
    }

    public static synchronized AppUsageStats getInstance(Context context) {
        // a new application (a new process) has its own
        if (instance == null || instance.context != context.getApplicationContext()) {
            // The application context is kept, not the caller's, so no activity is held.
            instance = new AppUsageStats(context.getApplicationContext());
        }
        return instance;
    }

    /** Counts one start of the activity; an intent without a component counts nothing. */
    public void recordLaunch(ComponentName component) {
        if (component == null) {
            return;
        }
        String key = component.flattenToString();
        // An app with no entry counts from 0, so its first start stores 1. apply writes in the
        // background.
        this.prefs.edit().putInt(key, this.prefs.getInt(key, 0) + 1).apply();
    }

    /**
     * The flattened components of the most started apps, least used first and most used last;
     * apps with the same count keep the order of their names.
     */
    public List<String> getMostUsedList() {
        final Map<String, ?> counts = this.prefs.getAll();
        ArrayList<String> list = new ArrayList<String>(counts.keySet());
        // Collections.sort is stable. Sorting by name first keeps apps with equal counts in name
        // order. E.g. counts a=3, b=5, c=3 sort to [a, c, b].
        Collections.sort(list);
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return ((Integer) counts.get(a)).compareTo((Integer) counts.get(b));
            }
        });
        // This keeps the last 9. E.g. 12 apps keep indices 3 to 11, and 5 apps keep all 5. The
        // copy is independent of the sorted list.
        return new ArrayList<String>(list.subList(Math.max(0, list.size() - MOST_USED_COUNT), list.size()));
    }
}
