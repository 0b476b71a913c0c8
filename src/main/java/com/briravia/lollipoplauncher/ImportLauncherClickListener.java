/*
 * Preference click handler that tracks the click and calls the settings activity's
 * showImportLaunchers, leaving the click unconsumed by returning false.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class ImportLauncherClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ImportLauncherClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        this.setting.showImportLaunchers();
        return false;
    }
}
