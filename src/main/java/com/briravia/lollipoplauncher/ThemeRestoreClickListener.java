package com.briravia.lollipoplauncher;

import android.preference.Preference;

/**
 * Records the click and asks LauncherSetting to restore the theme.
 */
final class ThemeRestoreClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    ThemeRestoreClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // The restore runs every time the preference is clicked.
        launcherSetting.restoreTheme(launcherSetting);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
