/*
 * Keeps the prime-check and prime-unlock checkboxes from both being checked, and clears unlock
 * when check is turned on.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class PrimeCheckClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    PrimeCheckClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);

        // The unlock preference is null-checked, but the check preference is assumed to exist.
        if (launcherSetting.primeUnlockPreference != null && launcherSetting.primeCheckPreference.isChecked())
        {
            launcherSetting.primeUnlockPreference.setChecked(false);
            // shouldCommit is called right after the checked state is cleared.
            launcherSetting.primeUnlockPreference.shouldCommit();
        }
        // Returning false leaves the click unconsumed.
        return false;
    }
}
