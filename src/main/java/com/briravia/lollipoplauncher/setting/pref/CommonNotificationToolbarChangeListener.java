/*
 * Starts this app's notification toolbar service when the checkbox changes. It passes operation
 * code 8 when the box turns on and 9 when it turns off, and accepts the change in both cases.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.content.Intent;
import android.preference.Preference;

final class CommonNotificationToolbarChangeListener implements Preference.OnPreferenceChangeListener {
    final CommonPrefActivity activity;

    CommonNotificationToolbarChangeListener(CommonPrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (((Boolean) newValue).booleanValue()) {
            // Setting the package makes the service intent resolve only within this app.
            this.activity.startService(new Intent("com.briravia.lollipoplauncher.ACTION_NOTIFICATION_TOOLBAR").setPackage(this.activity.getPackageName()).putExtra("extra_tools_notify_operation", 8));
        } else {
            this.activity.startService(new Intent("com.briravia.lollipoplauncher.ACTION_NOTIFICATION_TOOLBAR").setPackage(this.activity.getPackageName()).putExtra("extra_tools_notify_operation", 9));
        }
        return true;
    }
}
