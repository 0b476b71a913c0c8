/*
 * Handles a tap on the pattern-lock preference. With no stored pattern, it starts
 * LauncherSetting's setup flow. Otherwise it starts UnlockPatternActivity with request code 1102.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.locker.UnlockPatternActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class CommonPatternLockClickListener implements Preference.OnPreferenceClickListener {
    final CommonPrefActivity activity;

    CommonPatternLockClickListener(CommonPrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        String unlockPattern = SettingsPreferences.getUnlockPattern(this.activity);
        // A null or empty stored pattern counts as none set. Both branches return false, so
        // Preference.performClick goes on to call the activity's onPreferenceTreeClick.
        if (unlockPattern == null || unlockPattern.isEmpty()) {
            LauncherSetting.setupUnlockPattern(this.activity);
            return false;
        } else {
            UnlockPatternActivity.start(this.activity, 1102, null, null);
            return false;
        }
    }
}
