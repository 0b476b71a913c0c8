/*
 * Handles a click on the prime-unlock checkbox: when checked, it clears the prime-check box and
 * returns the result of verifying the prime feature.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class PrimeUnlockClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    PrimeUnlockClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        boolean result = false;

        // Only a checked state runs the verification. An unchecked click returns false.
        if (launcherSetting.primeUnlockPreference.isChecked())
        {
            // The check preference is null-checked and cleared so that only one of the two boxes
            // stays on.
            if (launcherSetting.primeCheckPreference != null)
            {
                launcherSetting.primeCheckPreference.setChecked(false);
                launcherSetting.primeCheckPreference.shouldCommit();
            }
            // The click's return value comes straight from verifyPrimeFeature, so the framework
            // treats the click as consumed only when this returns true.
            result = LauncherSetting.verifyPrimeFeature(launcherSetting, launcherSetting.primeUnlockPreference);
        }

        return result;
    }
}
