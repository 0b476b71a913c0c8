package com.briravia.lollipoplauncher;

import android.preference.Preference;

/**
 * Click handler that resets the icon pack. Returning false keeps the default click handling.
 */
final class IconPackResetClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    IconPackResetClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        launcherSetting.resetIconPack(launcherSetting);
        return false;
    }
}
