package com.briravia.lollipoplauncher;

import android.preference.Preference;

/**
 * Records the click and asks LauncherSetting to show the widget layout.
 */
final class WidgetLayoutClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    WidgetLayoutClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // This runs on every click, with no state checks.
        launcherSetting.showWidgetLayout(launcherSetting);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
