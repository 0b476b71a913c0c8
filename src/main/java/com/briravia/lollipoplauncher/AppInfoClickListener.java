/*
 * Preference click handler that records the click through the settings screen's tracker, then
 * opens the system details page for this app's own package.
 */
package com.briravia.lollipoplauncher;

import android.content.Context;
import android.preference.Preference;

import com.briravia.lollipoplauncher.util.AppUtils;

/**
 * Reports the click before opening the app's details.
 */
final class AppInfoClickListener implements Preference.OnPreferenceClickListener {
    private final Context context;

    AppInfoClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        AppUtils.openAppDetails(this.context, this.context.getPackageName());
        // False leaves the click unconsumed, so the framework's default handling still runs.
        return false;
    }
}
