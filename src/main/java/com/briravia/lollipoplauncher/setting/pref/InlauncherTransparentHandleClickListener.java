/*
 * Keeps the stored drag-handle opacity in line with the transparent-handle checkbox when it is
 * tapped. Checked stores 0 and unchecked stores 30, and handleOpacityPref is moved to match.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class InlauncherTransparentHandleClickListener implements Preference.OnPreferenceClickListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    InlauncherTransparentHandleClickListener(SidebarInlauncherAndEverywherePrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // A transparent handle has zero opacity, otherwise the opacity goes back to 30
        int opacity = this.activity.transparentHandlePref.isChecked() ? 0 : 30;
        SettingsPreferences.setDragHandleOpacity(this.activity, opacity);
        // The stored value is written even when the seek bar is absent. Returning false passes the
        // click on to the activity's onPreferenceTreeClick.
        if (this.activity.handleOpacityPref != null) {
            this.activity.handleOpacityPref.setProgress(opacity);
        }
        return false;
    }
}
