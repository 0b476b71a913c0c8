/*
 * Fills static fields with the device's total memory and display metrics. init must run before
 * anything reads them, since every field stays zero until then, and the store's bitmap code
 * divides by screenWidth and screenHeight.
 */
package com.briravia.lollipoplauncher.theme.store.config;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The device's memory and screen, read once for the store's screens.
 */
public final class StoreConfigHelper {
    /** Total memory in kB. */
    public static long memorySize;
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    private StoreConfigHelper() {
    }

    public static void init(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // totalMem is in bytes, so dividing by 1024 gives kilobytes; for example, 2147483648 bytes
        // become 2097152.
        memorySize = memoryInfo.totalMem / 1024;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }
}
