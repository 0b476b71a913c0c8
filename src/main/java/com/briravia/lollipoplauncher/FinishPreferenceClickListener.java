/*
 * Ends the settings screen from a preference: the click is tracked, the user guide is marked as
 * shown, and the activity finishes.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class FinishPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    FinishPreferenceClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        SettingsPreferences.setUserGuideShown(this.setting, true);
        this.setting.finish();
        // Returning false leaves the click unmarked as handled.
        return false;
    }
}
