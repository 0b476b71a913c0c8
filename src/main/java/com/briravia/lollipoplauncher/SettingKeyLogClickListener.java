/*
 * Preference click handler that tracks the click and also logs the clicked preference's key as an
 * analytics event under KKSetting.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.util.Analytics;

final class SettingKeyLogClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SettingKeyLogClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Any analytics failure is swallowed, so the click still completes and returns false.
        try {
            Analytics.logEvent("KKSetting", preference.getKey());
        } catch (Exception e) {
        }
        return false;
    }
}
