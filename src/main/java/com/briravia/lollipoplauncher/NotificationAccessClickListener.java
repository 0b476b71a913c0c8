/*
 * Syncs the notification-access checkbox with the accessibility service. Checking it asks for
 * access if the service is not yet enabled, and unchecking it disables the service.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.accessibility.NotificationAccessibilityService;
import com.briravia.lollipoplauncher.util.AccessibilityUtil;

final class NotificationAccessClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    NotificationAccessClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);

        // By the time this listener runs, the checkbox already shows its new state, so checked
        // means the user has just turned it on.
        if (launcherSetting.notificationAccessPreference.isChecked())
        {
            // The service is looked up by its component name, written as package/class. If that
            // string is changed, the check will never match.
            if (!AccessibilityUtil.isServiceEnabled(launcherSetting,
                    "com.briravia.lollipoplauncher/com.briravia.accessibility.NotificationAccessibilityService"))
            {
                launcherSetting.requestNotificationAccess(launcherSetting);
                // The box is cleared again until the service is actually enabled, so the checkbox
                // does not show access that has not been granted yet.
                launcherSetting.notificationAccessPreference.setChecked(false);
            }
        }
        else
        {
            try
            {
                // Any exception thrown while disabling is caught and ignored, so the click still
                // returns normally.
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
