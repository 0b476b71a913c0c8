/*
 * Turns a check of the prime-feature checkbox into a prompt, and clears the box in the same click.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class PrimeCheckResetClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    PrimeCheckResetClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);

        if (launcherSetting.primeFeatureCheckBox.isChecked())
        {
            // The prompt receives the checkbox itself.
            launcherSetting.promptPrimeFeature(launcherSetting, launcherSetting.primeFeatureCheckBox);
            // The box is cleared right after prompting, so the click itself never leaves it
            // checked.
            launcherSetting.primeFeatureCheckBox.setChecked(false);
        }
        // Returning false leaves the click unconsumed.
        return false;
    }
}
