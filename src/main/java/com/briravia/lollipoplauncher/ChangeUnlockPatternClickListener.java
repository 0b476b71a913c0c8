/*
 * Opens the unlock-pattern flow from settings and sends the user down one of two paths, depending
 * on whether a pattern is already stored.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.locker.UnlockPatternActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class ChangeUnlockPatternClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    ChangeUnlockPatternClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        String oldPattern = SettingsPreferences.getUnlockPattern(launcherSetting);
        // A null or empty stored pattern counts as no pattern.
        if (oldPattern != null && !oldPattern.isEmpty())
        {
            // With a pattern present, UnlockPatternActivity is started with 1102 and two null
            // arguments.
            UnlockPatternActivity.start(launcherSetting, 1102, null, null);
        }
        else
        {
            // With no pattern, pattern setup starts directly.
            launcherSetting.startPatternSetup(launcherSetting);
        }
        // Both branches return false, so the click is never reported as consumed.
        return false;
    }
}
