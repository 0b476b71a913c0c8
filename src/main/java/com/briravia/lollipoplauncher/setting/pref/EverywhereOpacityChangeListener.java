/*
 * Stores a new drag-handle opacity from the seek bar. Any nonzero opacity also unchecks the
 * transparent-handle box, so the checkbox never stays checked while the handle is visible.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class EverywhereOpacityChangeListener implements Preference.OnPreferenceChangeListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    EverywhereOpacityChangeListener(SidebarInlauncherAndEverywherePrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        // The value arrives as a string that may hold a fraction, and the cast truncates it, so
        // "30.7" is stored as 30.
        int opacity = (int) Float.parseFloat((String) newValue);
        SettingsPreferences.setDragHandleOpacity(this.activity, opacity);
        // The checkbox may be absent, hence the null check. A zero opacity leaves the box as it
        // is.
        if (opacity != 0 && this.activity.transparentHandlePref != null) {
            this.activity.transparentHandlePref.setChecked(false);
        }
        return true;
    }
}
