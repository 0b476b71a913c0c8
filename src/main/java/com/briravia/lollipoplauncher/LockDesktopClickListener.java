/*
 * When the lock-desktop checkbox ends up checked after a click, it records the click and marks the
 * desktop as not unlocked.
 */
package com.briravia.lollipoplauncher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class LockDesktopClickListener implements Preference.OnPreferenceClickListener
{
    /**
     * The checkbox whose state is tested. This is the stored field, not the callback's argument.
     */
    private final CheckBoxPreference preference;
    private final LauncherSetting    launcherSetting;

    LockDesktopClickListener(LauncherSetting launcherSetting, CheckBoxPreference preference)
    {
        this.launcherSetting = launcherSetting;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // Only the checked state writes anything. Unchecking leaves the stored unlocked flag
        // unchanged.
        if (this.preference.isChecked())
        {
            SettingsPreferences.setDesktopUnlocked(launcherSetting, false);
        }
        // Returning false leaves the click unconsumed.
        return false;
    }
}
