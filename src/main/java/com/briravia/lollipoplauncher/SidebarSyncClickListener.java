/*
 * Records the click and asks LauncherSetting to sync the sidebar.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class SidebarSyncClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    SidebarSyncClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // The sync runs on every click.
        launcherSetting.syncSidebar(launcherSetting);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
