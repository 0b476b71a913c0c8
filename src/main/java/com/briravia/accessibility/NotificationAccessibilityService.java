package com.briravia.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.util.HashMap;

/**
 * Counts the notifications of the mail and chat apps whose unread badge is on (Gmail, K-9 Mail,
 * Samsung Email, WhatsApp); opening the app clears its count. Each change asks the launcher to
 * show the app's badge again (ACTION_UNREAD_UPDATE_APP), which reads getUnreadCount.
 */
public class NotificationAccessibilityService extends AccessibilityService {
    /**
     * Static so the launcher can read the counts through getUnreadCount without a reference to the
     * service. It is emptied when the service unbinds.
     */
    private static final HashMap<String, Integer> unreadCounts = new HashMap<String, Integer>();
    /**
     * Set only from onServiceConnected to onUnbind; disableService does nothing while it is null.
     */
    private static NotificationAccessibilityService running;

    /** The notifications counted for the package since it was last opened. */
    public static int getUnreadCount(String packageName) {
        Integer count = unreadCounts.get(packageName);
        return count == null ? 0 : count;
    }

    /** Turns the service off; before Android 7 only the user can, in the accessibility settings. */
    public static void disableService(Context context) {
        if (running == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            running.disableSelf();
        } else {
            ActivityStarter.start(context, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }

    @Override
    protected void onServiceConnected() {
        running = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        running = null;
        unreadCounts.clear();
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // String.valueOf turns a null package name into "null", which matches no badge app, so
        // such events are dropped.
        String pkg = String.valueOf(event.getPackageName());
        String app = badgeApp(pkg);
        if (app == null) {
            return;
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            // Every notification event of the app adds one, whatever the notification holds.
            unreadCounts.put(pkg, getUnreadCount(pkg) + 1);
        } else if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && unreadCounts.containsKey(pkg)) {
            // Opening a window of the app clears its count. A window event for an app with no
            // count falls to the return and sends no broadcast.
            unreadCounts.remove(pkg);
        } else {
            // Other event types change nothing, so no badge update is sent.
            return;
        }
        sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_UNREAD_UPDATE_APP")
                .putExtra("extra_app_componentname", app));
    }

    /** The app ("package;class;" or a flattened component) that shows the package's count, or null. */
    private String badgeApp(String pkg) {
        String gmail = SettingsPreferences.getActionForKey(this, "pref_more_unread_gmail_count_string");
        // The stored value is "package;class;", so the ';' makes the prefix match that exact
        // package only, not one whose name merely starts the same.
        if (SettingsPreferences.isUnreadGmailCountEnabled(this) && gmail.startsWith(pkg + ";")) {
            return gmail;
        }
        if ((SettingsPreferences.isUnreadK9MailCountEnabled(this) && pkg.equals("com.fsck.k9"))
                || (SettingsPreferences.isUnreadSamsungEmailCountEnabled(this)
                        && pkg.equals("com.samsung.android.email.provider"))
                || (SettingsPreferences.isUnreadWhatsappCountEnabled(this) && pkg.equals("com.whatsapp"))) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(pkg);
            // Null when the app has no launcher activity, and then no count is kept for it.
            return launch == null ? null : launch.getComponent().flattenToString();
        }
        return null;
    }

    @Override
    public void onInterrupt() {
    }
}
