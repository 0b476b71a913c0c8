/*
 * Starts CheckUpdateActivity when its preference is clicked.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.update.CheckUpdateActivity;

final class CheckUpdateClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    CheckUpdateClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        // Unlike the other click handlers here, it does not call trackPreferenceClick.
        CheckUpdateActivity.start(launcherSetting);
        // Returning true marks the click as handled by this listener.
        return true;
    }
}
