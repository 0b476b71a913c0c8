package com.briravia.lollipoplauncher;

import android.preference.Preference;

/**
 * Keeps the home-button screen-off option in step with the double-tap one; returning false leaves
 * the click unconsumed.
 */
final class HomeButtonScreenOffClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    HomeButtonScreenOffClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // A checked option is unticked until enableScreenOffOption ticks it; an unchecked one calls
        // onOptionsUnchecked only when the second option is also unchecked.
        if (this.setting.homeButtonScreenOffPreference.isChecked()) {
            // This option passes 3101; the double-tap listener passes 3102.
            LauncherSetting.enableScreenOffOption(this.setting, 3101);
            this.setting.homeButtonScreenOffPreference.setChecked(false);
        } else if (!this.setting.doubleTapScreenOffPreference.isChecked()) {
            this.setting.onOptionsUnchecked(this.setting);
        }
        return false;
    }
}
