/*
 * A started service that keeps an ongoing notification with quick-tool buttons and performs each
 * tool when its button fires. Every button is a PendingIntent that restarts this service with the
 * toolbar action and an integer operation extra, and onStartCommand switches on that extra.
 * Operation 0 cleans and 1 opens the switches screen. 2 and 3 toggle Wi-Fi and mobile data, and 4
 * toggles the camera torch. 5 opens the launcher's all-apps view, 8 builds the notification and
 * registers a connectivity receiver, and 9 stops the service. Operation 8 must come first, since
 * updateNotification posts nothing until it has built the RemoteViews.
 */
package com.briravia.notificationtoolbar;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.briravia.lollipoplauncher.Launcher;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.switchwidget.SettingSwitchActivity;

import java.lang.reflect.Method;
import java.util.List;

public class NotificationToolbarService extends Service {
    /**
     * One fixed id is used, so each notify replaces the same notification and cancel removes it.
     */
    private static int notificationId = 110;
    boolean wifiEnabled;
    boolean mobileDataEnabled;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private RemoteViews remoteViews;
    /**
     * torchOn is true only while camera holds an open camera in torch mode, and turning the torch
     * off releases the camera.
     */
    private boolean torchOn;
    private Camera camera;
    private BroadcastReceiver statusReceiver = new ConnectivityReceiver(this);
    CleanToastView cleanToastView;

    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system can pass when it restarts the service, goes straight to
        // the default handling.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if ("com.briravia.lollipoplauncher.ACTION_NOTIFICATION_TOOLBAR".equals(intent.getAction())) {
            // The extra defaults to -1 when absent, which matches no case, so the call does
            // nothing.
            switch (intent.getIntExtra("extra_tools_notify_operation", -1)) {
                case 0:
                    NotificationToolbarService.collapseStatusBar(getApplicationContext());
                    new CleanTask(this).execute(new Integer[0]);
                    break;
                case 1:
                    NotificationToolbarService.collapseStatusBar(getApplicationContext());
                    Intent switches = new Intent(getApplicationContext(), SettingSwitchActivity.class);
                    switches.putExtra("WidgetId", 1);
                    // FLAG_ACTIVITY_NEW_TASK is required to start an activity
                    // from a service context.
                    switches.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(switches);
                    break;
                case 2:
                    // The flipped value is both requested from the Wi-Fi manager and drawn on the
                    // button, so the icon follows the request.
                    wifiEnabled = !wifiEnabled;
                    ((WifiManager) getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifiEnabled);
                    updateNotification();
                    break;
                case 3:
                    mobileDataEnabled = !mobileDataEnabled;
                    AppUtils.setMobileDataEnabled(getApplicationContext(), mobileDataEnabled);
                    updateNotification();
                    break;
                case 4:
                    // Devices without a flash skip the toggle but still redraw the notification
                    // below.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                        try {
                            if (torchOn) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                                torchOn = false;
                            } else {
                                // A camera still held is reused rather than opened again.
                                // Camera.open() throws while another app holds the camera, which
                                // lands in the catch.
                                if (camera == null) {
                                    camera = Camera.open();
                                }
                                Camera.Parameters parameters = camera.getParameters();
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                camera.setParameters(parameters);
                                // Torch mode lights only while preview runs, so startPreview turns
                                // the flash on and stopPreview turns it off.
                                camera.startPreview();
                                torchOn = true;
                            }
                            updateNotification();
                        } catch (Exception e) {
                            // Any failure releases the camera and resets torchOn, so the button
                            // goes back to off and the next tap starts with a fresh open.
                            if (camera != null) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                                torchOn = false;
                            }
                        }
                    }
                    updateNotification();
                    break;
                case 5:
                    Intent allApps = new Intent(getApplicationContext(), Launcher.class);
                    allApps.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    allApps.putExtra("EXTRA_IS_START_ALL_APPS", true);
                    startActivity(allApps);
                    sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_ALL_APPS"));
                    // Here the status bar collapses after the activity starts, whereas operations
                    // 0 and 1 collapse it first.
                    NotificationToolbarService.collapseStatusBar(getApplicationContext());
                    break;
                case 8:
                    // A repeat registers the receiver anew.
                    if (builder != null) {
                        unregisterReceiver(statusReceiver);
                    }
                    // The builder and button layout are built from scratch each time, so a repeat
                    // of operation 8 replaces them.
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    builder = new NotificationCompat.Builder(getApplicationContext());
                    builder.setAutoCancel(true);
                    // Ongoing keeps the notification from being swiped away.
                    builder.setOngoing(true);
                    builder.setContentText("Hello");
                    builder.setContentTitle("Notification");
                    builder.setSmallIcon(R.drawable.notification_toolbar_samll_icon);
                    builder.setWhen(System.currentTimeMillis());
                    remoteViews = new RemoteViews(getPackageName(), R.layout.notify_tools);
                    // Each button uses its operation code as the request code, so the
                    // PendingIntents stay distinct.
                    remoteViews.setOnClickPendingIntent(R.id.tools_notify_batt_parent, PendingIntent.getService(getApplicationContext(), 5, new Intent("com.briravia.lollipoplauncher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 5), PendingIntent.FLAG_UPDATE_CURRENT));
                    remoteViews.setOnClickPendingIntent(R.id.tools_notify_torch_parent, PendingIntent.getService(getApplicationContext(), 4, new Intent("com.briravia.lollipoplauncher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 4), PendingIntent.FLAG_UPDATE_CURRENT));
                    remoteViews.setOnClickPendingIntent(R.id.tools_notify_mobiledata_parent, PendingIntent.getService(getApplicationContext(), 3, new Intent("com.briravia.lollipoplauncher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 3), PendingIntent.FLAG_UPDATE_CURRENT));
                    remoteViews.setOnClickPendingIntent(R.id.tools_notify_wifi_parent, PendingIntent.getService(getApplicationContext(), 2, new Intent("com.briravia.lollipoplauncher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 2), PendingIntent.FLAG_UPDATE_CURRENT));
                    remoteViews.setOnClickPendingIntent(R.id.tools_notify_more, PendingIntent.getService(getApplicationContext(), 1, new Intent("com.briravia.lollipoplauncher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 1), PendingIntent.FLAG_UPDATE_CURRENT));
                    remoteViews.setOnClickPendingIntent(R.id.tools_notify_clean, PendingIntent.getService(getApplicationContext(), 0, new Intent("com.briravia.lollipoplauncher.ACTION_NOTIFICATION_TOOLBAR").putExtra("extra_tools_notify_operation", 0), PendingIntent.FLAG_UPDATE_CURRENT));
                    builder.setContent(remoteViews);
                    // One receiver is registered for two filters. A single unregisterReceiver call
                    // later removes both, since it drops every registration of that receiver.
                    registerReceiver(statusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    registerReceiver(statusReceiver, new IntentFilter("con.kk.launcher.ACTION_MOBILE_STATE"));
                    // The torch state is read from a camera this service still holds; with none,
                    // the torch counts as off.
                    boolean torch = false;
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && camera != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        if (parameters != null) {
                            torch = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
                        }
                    }
                    torchOn = torch;
                    // Mobile data is read from the system here, while wifiEnabled keeps whatever
                    // value it already holds.
                    mobileDataEnabled = isMobileDataEnabled();
                    updateNotification();
                    break;
                case 9:
                    // stopSelf ends the service, and onDestroy then does the cleanup.
                    stopSelf();
                    break;
            }
        }
        // Every path returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        if (builder != null) {
            // builder is set only by operation 8, so cancel is called only once the notification
            // exists, and the receiver is unregistered only once registered.
            notificationManager.cancel(notificationId);
            unregisterReceiver(statusReceiver);
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
        super.onDestroy();
    }

    public IBinder onBind(Intent intent) {
        // Binding is not offered, so the service is only driven by start intents.
        return null;
    }

    /**
     * Draws the three toggle icons from the fields, then posts the remote views under the fixed
     * id. Before operation 8 has built them, it returns without posting.
     */
    public final void updateNotification() {
        if (remoteViews != null) {
            if (torchOn) {
                remoteViews.setImageViewResource(R.id.tools_notify_torch, R.drawable.switch_flash_light_state_on);
            } else {
                remoteViews.setImageViewResource(R.id.tools_notify_torch, R.drawable.switch_flash_light_state_off);
            }
            if (mobileDataEnabled) {
                remoteViews.setImageViewResource(R.id.tools_notify_mobiledata_img, R.drawable.switch_network_on);
            } else {
                remoteViews.setImageViewResource(R.id.tools_notify_mobiledata_img, R.drawable.switch_network_off);
            }
            if (wifiEnabled) {
                remoteViews.setImageViewResource(R.id.tools_notify_wifi_img, R.drawable.switch_wifi_on);
            } else {
                remoteViews.setImageViewResource(R.id.tools_notify_wifi_img, R.drawable.switch_wifi_off);
            }
            // getNotification is the older builder call equivalent to build(), and notifying with
            // the same id updates the existing notification in place.
            notificationManager.notify(notificationId, builder.getNotification());
        }
    }

    /**
     * Calls ConnectivityManager's getMobileDataEnabled by reflection and parses the text of the
     * returned Boolean. It gives false below API 9, with no operator name, or when any step
     * throws.
     */
    public final boolean isMobileDataEnabled() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperatorName = telephonyManager.getNetworkOperatorName();
        boolean enabled = false;
        // Only query the hidden getMobileDataEnabled when a network operator is present
        if (!(networkOperatorName == null || networkOperatorName.length() == 0 || Build.VERSION.SDK_INT < 9)) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            try {
                Method method = cm.getClass().getMethod("getMobileDataEnabled");
                Object value = method.invoke(cm);
                if (value != null) {
                    enabled = Boolean.valueOf(value.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enabled;
    }

    /**
     * Tries collapsePanels on the statusbar system service by reflection, then falls back to
     * collapse. A second failure is only printed.
     */
    private static void collapseStatusBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            Method collapse = statusbarManager.getMethod("collapsePanels");
            collapse.setAccessible(true);
            collapse.invoke(service);
        } catch (Exception ex) {
            // Older platforms only offer collapse()
            try {
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                Object service = context.getSystemService("statusbar");
                statusbarManager.getMethod("collapse").invoke(service);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Brings the launcher forward only when the top task's base activity belongs to a home app
     * other than this package, and Launcher.instance is set. For example, a top task rooted in
     * another home app starts Launcher, while a regular app or this package does nothing.
     */
    public static void openLauncher(Context context) {
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Intent showLauncher = new Intent(context, Launcher.class);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
            if(tasks.size() > 0){
                ComponentName name = tasks.get(0).baseActivity;
                String packageName = name.getPackageName();
                if(!"com.briravia.lollipoplauncher".equals(packageName)){
                    try {
                        for(ResolveInfo resolveInfo : activities){
                            // The match needs Launcher.instance to be non-null as well as the
                            // package to be one of the resolved home activities.
                            if(Launcher.instance != null && resolveInfo.activityInfo.packageName.equals(packageName)){
                                showLauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.getApplicationContext().startActivity(showLauncher);
                                break;
                            }
                        }
                    } catch (Exception ex){

                    }
                }
            }
        }
    }
}
