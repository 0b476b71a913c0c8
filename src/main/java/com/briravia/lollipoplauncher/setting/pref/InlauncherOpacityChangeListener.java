/*
 * Stores the opacity chosen on the drag_handle_opacity seek bar. Any nonzero opacity unchecks the
 * transparent-handle box, so the two controls stay consistent.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class InlauncherOpacityChangeListener implements Preference.OnPreferenceChangeListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    InlauncherOpacityChangeListener(SidebarInlauncherAndEverywherePrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        // The value arrives as a string that may hold a fraction, and the cast truncates it, so
        // "12.9" is stored as 12.
        int opacity = (int) Float.parseFloat((String) newValue);
        SettingsPreferences.setDragHandleOpacity(this.activity, opacity);
        // A zero opacity leaves the checkbox as it is, and a missing checkbox is skipped.
        if (opacity != 0 && this.activity.transparentHandlePref != null) {
            this.activity.transparentHandlePref.setChecked(false);
        }
        return true;
    }
}
