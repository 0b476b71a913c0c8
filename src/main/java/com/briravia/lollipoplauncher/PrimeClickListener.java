/*
 * Records the click and opens the store listing for the prime key package.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.util.AppUtils;

final class PrimeClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    PrimeClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);

        // The fixed package name passed here selects which listing opens.
        AppUtils.openInStore(launcherSetting, "com.briravia.lollipoplauncher.prokey");

        // Returning false leaves the click unconsumed.
        return false;
    }
}
