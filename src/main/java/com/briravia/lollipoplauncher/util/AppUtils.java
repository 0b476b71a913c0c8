package com.briravia.lollipoplauncher.util;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.R;

import java.util.ArrayList;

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

    /** The same as openInStore. */
    public static void goToMarket(Context context, String packageName) {
        openInStore(context, packageName);
    }

    /**
     * Whether the licence key app keyPackage is installed and signed with this app's key; key
     * names the licence that the key app stands for.
     */
    public static boolean checkProKey(Context context, String keyPackage, String key) {
        return context.getPackageManager().checkSignatures(context.getPackageName(), keyPackage)
                == PackageManager.SIGNATURE_MATCH;
    }

    /** Turns mobile data on or off, where the device lets an app do so. */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            cm.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enabled);
        } catch (Exception e) {
            // not allowed on this device
        }
    }

    /** The same check as checkProKey. */
    public static boolean verifyKey(Context context, String keyPackage, String key) {
        return checkProKey(context, keyPackage, key);
    }

    /** The same as showPremiumDialog. */
    public static void showPremiumPrompt(Context context) {
        showPremiumDialog(context);
    }

    /** The same as showPremiumDialog: the feature needs the key app. */
    public static void showProKeyDialog(Context context) {
        showPremiumDialog(context);
    }

    /** The system's details screen of the package. */
    public static void openAppDetails(Context context, String packageName) {
        ActivityStarter.start(context, new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)));
    }

    /** The entries of a stored "entry;entry;" list. */
    public static ArrayList<String> splitPackages(String packages) {
        ArrayList<String> list = new ArrayList<String>();
        for (String entry : packages.split(";")) {
            if (!entry.isEmpty()) {
                list.add(entry);
            }
        }
        return list;
    }

    /** Says that the feature needs Prime; its button opens the key app's store page. */
    public static void showPremiumDialog(final Context context) {
        new AlertDialog.Builder(context, R.style.HoloLightAlertDialog)
                .setTitle(R.string.kk_launcher_prime)
                .setMessage(R.string.premium_dialog_msg)
                .setPositiveButton(R.string.premium_dialog_playstore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openInStore(context, "com.briravia.lollipoplauncher.prokey");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The components of a stored "flattenedComponent;flattenedComponent;" list. */
    public static ArrayList<ComponentName> toComponentList(String components) {
        ArrayList<ComponentName> list = new ArrayList<ComponentName>();
        for (String flat : components.split(";")) {
            ComponentName component = ComponentName.unflattenFromString(flat);
            if (component != null) {
                list.add(component);
            }
        }
        return list;
    }

    /** Opens the system's live wallpaper preview of the service, where the user can set it. */
    public static void setLiveWallpaper(Context context, Class<? extends WallpaperService> service) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service));
        ActivityStarter.start(context, intent);
    }
}
