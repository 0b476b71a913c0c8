package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class ToggleFirstOptionListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ToggleFirstOptionListener(LauncherSetting theMain) {
        this.setting = theMain;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // A checked option is cleared and unticked; an unchecked one calls onOptionsUnchecked only
        // when the second option is also unchecked.
        if (this.setting.firstOptionPreference.isChecked()) {
            LauncherSetting.clearOption(this.setting, 3101);
            this.setting.firstOptionPreference.setChecked(false);
        } else if (!this.setting.secondOptionPreference.isChecked()) {
            this.setting.onOptionsUnchecked(this.setting);
        }
        return false;
    }
}
