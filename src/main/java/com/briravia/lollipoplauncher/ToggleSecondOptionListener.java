package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class ToggleSecondOptionListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ToggleSecondOptionListener(LauncherSetting theMain) {
        this.setting = theMain;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Mirror of the first toggle, using option 3102 and checking the first option instead.
        if (this.setting.secondOptionPreference.isChecked()) {
            LauncherSetting.clearOption(this.setting, 3102);
            this.setting.secondOptionPreference.setChecked(false);
        } else if (!this.setting.firstOptionPreference.isChecked()) {
            this.setting.onOptionsUnchecked(this.setting);
        }
        return false;
    }
}
