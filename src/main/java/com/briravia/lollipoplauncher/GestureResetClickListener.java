/*
 * Records the click and asks LauncherSetting to reset gestures.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class GestureResetClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    GestureResetClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // The reset runs every time the preference is clicked.
        launcherSetting.resetGestures(launcherSetting);
        // Returning false leaves the click unconsumed for the framework.
        return false;
    }
}
