package com.briravia.lollipoplauncher;

import android.preference.Preference;

/**
 * Same shared handler as the other action listeners; returns false so default handling continues.
 */
final class SwipeDownGestureClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SwipeDownGestureClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        LauncherSetting.handlePreferenceAction(this.setting, preference);
        return false;
    }
}
