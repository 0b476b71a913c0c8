/*
 * Records the click and asks LauncherSetting to refresh the sidebar.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class SidebarRefreshClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    SidebarRefreshClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // The refresh runs on every click.
        launcherSetting.refreshSidebar(launcherSetting);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
