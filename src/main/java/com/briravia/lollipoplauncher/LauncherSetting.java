package com.briravia.lollipoplauncher;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.briravia.lollipoplauncher.util.Analytics;

/**
 * The launcher's settings screen.
 */
public class LauncherSetting extends PreferenceActivity {
    public static CheckBoxPreference missedCallCountPreference;
    public static CheckBoxPreference unreadSmsCountPreference;
    public static CheckBoxPreference unreadGmailCountPreference;

    public static void track(String category, String action) {
        Analytics.logEvent(category, action);
    }

    public static void start(Context context) {
        ActivityStarter.start(context, new Intent(context, LauncherSetting.class));
    }

    public static void logEvent(String category, String action) {
        Analytics.logEvent(category, action);
    }

    public static void recordEvent(String category, String action) {
        Analytics.logEvent(category, action);
    }

    public static void trackEvent(String category, String action) {
        Analytics.logEvent(category, action);
    }
}
