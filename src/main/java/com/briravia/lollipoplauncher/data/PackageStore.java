package com.briravia.lollipoplauncher.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the launcher keeps about each installed package, one preference per package name; a
 * removed package's entry goes with it.
 */
public final class PackageStore {
    private static PackageStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PackageStore(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file to this app; every instance opens the same "package_store"
        // file, so a replaced instance still sees the same entries.
        this.prefs = context.getSharedPreferences("package_store", Context.MODE_PRIVATE);
    }

    public static synchronized PackageStore getInstance(Context context) {
        // a new application (a new process) has its own
        if (instance == null || instance.context != context.getApplicationContext()) {
            // The application context is kept, never the caller's, so the single instance holds no
            // activity alive.
            instance = new PackageStore(context.getApplicationContext());
        }
        return instance;
    }

    public void removePackage(String packageName) {
        // apply() writes in the background; removing a name that has no entry does nothing.
        this.prefs.edit().remove(packageName).apply();
    }
}
