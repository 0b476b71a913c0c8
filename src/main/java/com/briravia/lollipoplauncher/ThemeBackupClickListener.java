/*
 * Records the click and shows the dialog for the theme backup preference.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class ThemeBackupClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    ThemeBackupClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // The dialog uses LauncherSetting's themeBackupPreference field, so that field must be set
        // beforehand.
        launcherSetting.showPreferenceDialog(launcherSetting, launcherSetting.themeBackupPreference);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
