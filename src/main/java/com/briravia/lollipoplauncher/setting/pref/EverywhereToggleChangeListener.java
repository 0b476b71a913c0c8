/*
 * Enables or disables the drag handle when its switch changes. It compares newValue with
 * dragHandleEnablePref's checked state and calls LauncherSetting only when they differ.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;

final class EverywhereToggleChangeListener implements Preference.OnPreferenceChangeListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    EverywhereToggleChangeListener(SidebarInlauncherAndEverywherePrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = ((Boolean) newValue).booleanValue();
        // A change listener runs before the switch stores newValue, so isChecked() still shows the
        // old state here. The comparison skips redundant enable or disable calls, and the click is
        // tracked only on a real change.
        if (enabled) {
            if (!this.activity.dragHandleEnablePref.isChecked()) {
                LauncherSetting.trackPreferenceClick(preference);
                LauncherSetting.setDragHandleEnabled(this.activity, true);
            }
        } else {
            if (this.activity.dragHandleEnablePref.isChecked()) {
                LauncherSetting.trackPreferenceClick(preference);
                LauncherSetting.setDragHandleEnabled(this.activity, false);
            }
        }
        return true;
    }
}
