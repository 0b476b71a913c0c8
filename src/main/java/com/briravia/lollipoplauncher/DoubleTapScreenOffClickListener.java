/*
 * Handles clicks on the double-tap screen-off option. If its box is checked, it calls
 * enableScreenOffOption with 3102 and clears the box; if it is unchecked and the home-button
 * screen-off box is unchecked too, it calls onOptionsUnchecked.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

final class DoubleTapScreenOffClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    DoubleTapScreenOffClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        if (this.setting.doubleTapScreenOffPreference.isChecked()) {
            LauncherSetting.enableScreenOffOption(this.setting, 3102);
            this.setting.doubleTapScreenOffPreference.setChecked(false);
        } else if (!this.setting.homeButtonScreenOffPreference.isChecked()) {
            this.setting.onOptionsUnchecked(this.setting);
        }
        return false;
    }
}
