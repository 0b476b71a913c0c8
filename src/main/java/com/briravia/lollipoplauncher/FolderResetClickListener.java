/*
 * Records the click and asks LauncherSetting to reset folders.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class FolderResetClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    FolderResetClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // The reset runs every time the preference is clicked.
        launcherSetting.resetFolders(launcherSetting);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
