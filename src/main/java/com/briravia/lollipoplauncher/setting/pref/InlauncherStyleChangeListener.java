/*
 * When the sidebar style list changes to a different value, passes a colour resource matching the
 * new style to insideLauncherColorPref.a. The value "not full screen" selects one colour and any
 * other value selects the full-screen colour. The change is always accepted.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;
import android.text.TextUtils;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class InlauncherStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    InlauncherStyleChangeListener(SidebarInlauncherAndEverywherePrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        String styleValue = newValue.toString();
        // The stored style has not yet been overwritten here. Picking the style that is already
        // set skips the call, and picking a different one always triggers it.
        if (!TextUtils.equals(styleValue, SettingsPreferences.getSidebarStyle(this.activity))) {
            if (TextUtils.equals(styleValue, "not full screen")) {
                this.activity.insideLauncherColorPref.a(this.activity.getResources().getColor(R.color.sidebar_background_color_not_full_screen));
            } else {
                this.activity.insideLauncherColorPref.a(this.activity.getResources().getColor(R.color.sidebar_background_color_full_screen));
            }
        }
        return true;
    }
}
