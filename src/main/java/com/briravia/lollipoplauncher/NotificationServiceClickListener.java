/*
 * Disables the notification accessibility service when its checkbox is cleared.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.accessibility.NotificationAccessibilityService;

final class NotificationServiceClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    NotificationServiceClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);

        // Only unchecking acts. Checking the box triggers nothing here.
        if (!launcherSetting.notificationServicePreference.isChecked())
        {
            try
            {
                // Any exception from disableService is caught and ignored, so a failed disable
                // leaves the checkbox cleared anyway.
                NotificationAccessibilityService.disableService(launcherSetting);
            }
            catch (Exception e)
            {
            }
        }
        // Returning false leaves the click unconsumed.
        return false;
    }
}
