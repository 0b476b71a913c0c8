/*
 * Preference click handler that tracks the click and calls the settings activity's
 * offerDefaultLauncher; returning false leaves default click handling in place.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class DefaultLauncherPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DefaultLauncherPrefClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        this.setting.offerDefaultLauncher();
        return false;
    }
}
