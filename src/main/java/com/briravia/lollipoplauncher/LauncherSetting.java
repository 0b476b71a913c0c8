package com.briravia.lollipoplauncher;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

/**
 * The launcher's settings screen.
 */
public class LauncherSetting extends PreferenceActivity {
    public static CheckBoxPreference missedCallCountPreference;
    public static CheckBoxPreference unreadSmsCountPreference;
    public static CheckBoxPreference unreadGmailCountPreference;
}
