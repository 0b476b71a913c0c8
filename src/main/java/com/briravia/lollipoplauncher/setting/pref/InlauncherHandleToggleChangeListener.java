package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;

/**
 * Registered by SidebarInlauncherAndEverywherePrefActivity on dragHandleEnablePref itself, so the
 * checked state it reads belongs to the same switch that is changing.
 */
final class InlauncherHandleToggleChangeListener implements Preference.OnPreferenceChangeListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    InlauncherHandleToggleChangeListener(SidebarInlauncherAndEverywherePrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = ((Boolean) newValue).booleanValue();
        // The switch has not yet stored newValue when this runs, so isChecked() is the old state.
        // setDragHandleEnabled and click tracking happen only when the two differ.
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
