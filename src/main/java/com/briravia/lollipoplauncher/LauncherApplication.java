package com.briravia.lollipoplauncher;

import android.app.Application;

/**
 * The app's Application: it keeps itself, so code without a context of its own can reach the
 * application context.
 */
public class LauncherApplication extends Application {
    private static LauncherApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this has run, and afterwards it returns the one
        // application of the process.
        instance = this;
        // the icon cache serves the sidebar everywhere too, in a process where no launcher ran
        IconCacheManager.setApplicationContext(this);
    }

    public static LauncherApplication getInstance() {
        return instance;
    }
}
