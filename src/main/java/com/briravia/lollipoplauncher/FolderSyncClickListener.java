/*
 * Records the click and asks LauncherSetting to sync folders.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class FolderSyncClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    FolderSyncClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // The sync runs on every click.
        launcherSetting.syncFolders(launcherSetting);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
