/*
 * Turns the drag handle on or off when its switch changes. It first asks the activity to refresh
 * its preferences, then acts only when the requested state differs from dragHandleEnablePref's
 * checked state.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;

final class CommonHandleToggleChangeListener implements Preference.OnPreferenceChangeListener {
    final CommonPrefActivity activity;

    CommonHandleToggleChangeListener(CommonPrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        // Preferences are refreshed before the new value is compared against dragHandleEnablePref.
        this.activity.refreshPreferences();
        boolean enabled = ((Boolean) newValue).booleanValue();
        // setDragHandleEnabled is called only when newValue differs from what the switch reports,
        // and the click is tracked only in that case. Either way the change is accepted.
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
