/*
 * Opens the dock layout dialog when its preference is clicked.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class DockLayoutClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    DockLayoutClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // The dialog is shown for LauncherSetting's dockLayoutPreference field, so that field must
        // be set before this listener fires.
        launcherSetting.showPreferenceDialog(launcherSetting, launcherSetting.dockLayoutPreference);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
