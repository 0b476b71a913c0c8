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

    /** This app's version name, as its manifest gives it. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed while it runs, so not finding it is
            // reported as an illegal state, not a return value.
            throw new IllegalStateException(e);
        }
    }

    /** This app's version code, as its manifest gives it. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new mail to the address with the subject and the text, in the user's mail app. */
    public static void sendEmail(Context context, String to, String subject, String body) {
        // ACTION_SENDTO with a mailto: address lets only mail apps answer; the address is also put
        // in EXTRA_EMAIL for apps that read it from there.
        ActivityStarter.start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{to})
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body));
    }

    /** The app's store page, in the store app or else in the browser. */
    public static void openInStore(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // With no app that handles market: links, the same page is opened over https instead.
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
        // Only SIGNATURE_MATCH counts: a key package that is not installed, or is signed with
        // another key, gives false.
        return context.getPackageManager().checkSignatures(context.getPackageName(), keyPackage)
                == PackageManager.SIGNATURE_MATCH;
    }

    /** Turns mobile data on or off, where the device lets an app do so. */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // The method is looked up by reflection; where it is missing the telephony service is
            // used, and any other failure leaves the state unchanged.
            cm.getClass().getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enabled);
        } catch (NoSuchMethodException e) {
            // from Android 5 the switch is the telephony service's
            try {
                ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .setDataEnabled(enabled);
            } catch (SecurityException denied) {
                // not allowed on this device
            }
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
        // Empty entries are skipped, so "a;;b;" gives [a, b], and "" gives an empty list.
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

    /** Before guest mode starts: the packages given (the launcher's own) are never hidden from guests. */
    public static void prepareGuestMode(Context context, String keptPackages) {
        // The hidden list is stored as "pkg;pkg;".
        String hidden = SettingsPreferences.getGuestHiddenApps(context);
        for (String pkg : keptPackages.split(";")) {
            // A ';' is put in front so that the first entry is matched like the others. For
            // example, hidden "a;b;c;" and pkg "b" give ";a;b;c;", then ";a;c;", then "a;c;".
            hidden = (";" + hidden).replace(";" + pkg + ";", ";").substring(1);
        }
        SettingsPreferences.setGuestHiddenApps(context, hidden);
    }

    /** The components of a stored "flattenedComponent;flattenedComponent;" list. */
    public static ArrayList<ComponentName> toComponentList(String components) {
        ArrayList<ComponentName> list = new ArrayList<ComponentName>();
        for (String flat : components.split(";")) {
            // Entries that do not unflatten, such as empty ones or those without '/', are left
            // out.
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

    /** Makes the drawable of those resources (another package's, such as a theme's) the wallpaper. */
    public static void setWallpaper(Context context, android.content.res.Resources resources, int resId)
            throws java.io.IOException {
        // The bitmap is decoded from the resources passed in, so resId must be an id of those
        // resources, not of this app.
        WallpaperManager.getInstance(context).setBitmap(android.graphics.BitmapFactory.decodeResource(resources, resId));
    }

    /** Starts the package's launch activity; a package without one is not started. */
    public static void openPackage(Context context, String packageName) {
        // The launch intent is null for a package without a launcher activity.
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
        // The -1 keeps automatic mode apart from every manual level 0..255.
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
        // Where the mode is not stored, it counts as manual.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // From API 17 the setting is read from Settings.Global; below it, from Settings.System. An
        // unset value counts as off.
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
            // Every mode other than silent and vibrate counts as sound.
            return 1;
        }
    }

    /** The AudioManager ringer mode of a getRingerModeIndex index. */
    public static int toRingerMode(int index) {
        // This is the reverse of getRingerModeIndex. Any index but 0 and 2 means normal.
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

    public static boolean isBluetoothEnabled() {
        return android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    public static void setBluetoothEnabled(boolean enabled) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        if (enabled) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    /** 1 while the screen turns with the device, else 0. */
    public static int getAutoRotateState(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    /** Turns auto-rotation off when the state given (getAutoRotateState) is on, else on. */
    public static void switchAutoRotate(Context context, int currentState) {
        // Any state other than 1 turns rotation on.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                currentState == 1 ? 0 : 1);
    }

    /** The id of the first camera that faces the user, or -1 where there is none. */
    public static int getFrontCameraId() {
        // One CameraInfo is filled again for each id.
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        for (int id = 0; id < android.hardware.Camera.getNumberOfCameras(); id++) {
            android.hardware.Camera.getCameraInfo(id, info);
            if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return -1;
    }

    /** The apps of the recent tasks, newest first, other than this one (before Android 5). */
    public static ArrayList<android.content.pm.ResolveInfo> getRecentApps(Context context) {
        ArrayList<android.content.pm.ResolveInfo> apps = new ArrayList<android.content.pm.ResolveInfo>();
        // At most 20 tasks are read; addLaunchActivity drops repeats, so fewer apps may be
        // returned.
        for (android.app.ActivityManager.RecentTaskInfo task : ((android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRecentTasks(20,
                android.app.ActivityManager.RECENT_IGNORE_UNAVAILABLE)) {
            addLaunchActivity(context, apps, task.baseIntent.getComponent().getPackageName());
        }
        return apps;
    }

    /**
     * The apps used in the last day, the last used first, other than this one, from the usage
     * stats (Android 5 on; the user grants PACKAGE_USAGE_STATS).
     */
    public static ArrayList<android.content.pm.ResolveInfo> getRecentAppsLollipop(Context context) {
        ArrayList<android.content.pm.ResolveInfo> apps = new ArrayList<android.content.pm.ResolveInfo>();
        long now = System.currentTimeMillis();
        java.util.List<android.app.usage.UsageStats> stats = ((android.app.usage.UsageStatsManager) context
                .getSystemService(Context.USAGE_STATS_SERVICE)).queryUsageStats(
                android.app.usage.UsageStatsManager.INTERVAL_DAILY, now - 24 * 60 * 60 * 1000L, now);
        java.util.Collections.sort(stats, new java.util.Comparator<android.app.usage.UsageStats>() {
            @Override
            public int compare(android.app.usage.UsageStats a, android.app.usage.UsageStats b) {
                // The order is by last use, descending, so the newest comes first.
                return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
            }
        });
        for (android.app.usage.UsageStats app : stats) {
            addLaunchActivity(context, apps, app.getPackageName());
        }
        return apps;
    }

    /** Adds the package's launch activity, once, unless it is this app's or it has none. */
    private static void addLaunchActivity(Context context, ArrayList<android.content.pm.ResolveInfo> apps, String pkg) {
        // The package list is searched linearly for each add. Since callers pass packages newest
        // first, the first place a package takes is kept.
        if (pkg.equals(context.getPackageName())) {
            return;
        }
        for (android.content.pm.ResolveInfo app : apps) {
            if (app.activityInfo.packageName.equals(pkg)) {
                return;
            }
        }
        java.util.List<android.content.pm.ResolveInfo> found = context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), 0);
        if (!found.isEmpty()) {
            // Where a package has several launcher activities, only the first found is added.
            apps.add(found.get(0));
        }
    }

    public static void openDialer(Context context) {
        ActivityStarter.start(context, new Intent(Intent.ACTION_DIAL));
    }

    public static void openCamera(Context context) {
        ActivityStarter.start(context, new Intent(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    public static void openClock(Context context) {
        ActivityStarter.start(context, new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS));
    }

    public static void openCalculator(Context context) {
        // The selector lets whichever app has the calculator category answer.
        ActivityStarter.start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
    }
}
