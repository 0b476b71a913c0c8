/*
 * Records the click and asks LauncherSetting to reset the layout.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class ResetLayoutClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    ResetLayoutClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // The reset runs on every click.
        launcherSetting.resetLayout(launcherSetting);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
