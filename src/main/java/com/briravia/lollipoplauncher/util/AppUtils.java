package com.briravia.lollipoplauncher.util;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.IconCacheManager;
import com.briravia.lollipoplauncher.R;

import java.util.ArrayList;

/**
 * Looks at installed apps and opens their pages; reads and switches the device's quick toggles
 * (wifi, mobile data, ringer, brightness, airplane mode).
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
    /** Before guest mode starts: the packages given (the launcher's own) are never hidden from guests. */
    public static void prepareGuestMode(Context context, String keptPackages) {
        String hidden = SettingsPreferences.getGuestHiddenApps(context);
        for (String pkg : keptPackages.split(";")) {
            hidden = (";" + hidden).replace(";" + pkg + ";", ";").substring(1);
        }
        SettingsPreferences.setGuestHiddenApps(context, hidden);
    }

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

    /** Starts the package's launch activity; a package without one is not started. */
    public static void openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            ActivityStarter.start(context, intent);
        }
    }

    /** Starts that activity of that package. */
    public static void launchActivity(Context context, String packageName, String className) {
        ActivityStarter.start(context, new Intent().setClassName(packageName, className));
    }

    /** Whether mobile data is on; false where the device does not let an app read it. */
    public static boolean isMobileDataEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            return (Boolean) cm.getClass().getMethod("getMobileDataEnabled").invoke(cm);
        } catch (Exception e) {
            // not readable on this device
            return false;
        }
    }

    public static boolean isWifiEnabled(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
    }

    public static void openWifiSettings(Context context) {
        ActivityStarter.start(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * The screen brightness 0..255, or -1 while it is automatic; throws when the device does not
     * store the level.
     */
    public static int getScreenBrightness(Context context) throws Settings.SettingNotFoundException {
        if (isAutoBrightnessEnabled(context)) {
            return -1;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    }

    /** Whether the screen brightness is automatic, read through the launcher's application context. */
    public static boolean isAutoBrightnessEnabled() {
        return isAutoBrightnessEnabled(IconCacheManager.getContext());
    }

    private static boolean isAutoBrightnessEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT < 17) {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Turns airplane mode on or off and tells the system so; only below API 17 may an app do it. */
    public static void setAirplaneMode(Context context, boolean on) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
        context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
    }

    public static void openAirplaneModeSettings(Context context) {
        ActivityStarter.start(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    /** The ringer as the sidebar counts it: 0 mute, 1 sound, 2 vibrate. */
    public static int getRingerModeIndex(Context context) {
        switch (((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()) {
        case AudioManager.RINGER_MODE_SILENT:
            return 0;
        case AudioManager.RINGER_MODE_VIBRATE:
            return 2;
        default:
            return 1;
        }
    }

    /** The AudioManager ringer mode of a getRingerModeIndex index. */
    public static int toRingerMode(int index) {
        switch (index) {
        case 0:
            return AudioManager.RINGER_MODE_SILENT;
        case 2:
            return AudioManager.RINGER_MODE_VIBRATE;
        default:
            return AudioManager.RINGER_MODE_NORMAL;
        }
    }

    public static void setRingerMode(Context context, int ringerMode) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(ringerMode);
    }
}
