package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * Reacts to a new dock icon count and returns true so the framework persists the chosen value.
 */
final class DockIconsChangeListener implements Preference.OnPreferenceChangeListener
{
    private final LauncherSetting launcherSetting;

    DockIconsChangeListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // The change is tracked before the value is parsed, so it is recorded even when parsing
        // throws.
        launcherSetting.trackPreferenceChange(preference, newValue);
        // newValue must be a numeric String, otherwise the cast or parseInt throws. Sizes of 7 or
        // more reset the icon option to "0".
        if (Integer.parseInt((String) newValue) >= 7)
        {
            SettingsPreferences.setThemeAllIconFont(launcherSetting, "0");
        }
        // true lets the framework save the new count, also when the icon option was reset.
        return true;
    }
}
