package com.briravia.lollipoplauncher.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.briravia.lollipoplauncher.ActivityStarter;

/**
 * Looks at installed apps and opens their pages.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's store page, in the store app or else in the browser. */
    public static void openInStore(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (market.resolveActivity(context.getPackageManager()) == null) {
            market.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        ActivityStarter.start(context, market);
    }
}
