/*
 * Handles a tap on the swipe-left checkbox. It broadcasts the box's checked state, and when the
 * box is checked it also clears desktop infinite scrolling. The value returned by
 * LauncherSetting.handleProPreference then decides whether the click is consumed.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class InlauncherSwipeClickListener implements Preference.OnPreferenceClickListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;
    private final CheckBoxPreference checkBoxPreference;

    InlauncherSwipeClickListener(SidebarInlauncherAndEverywherePrefActivity activity, CheckBoxPreference checkBoxPreference) {
        this.activity = activity;
        this.checkBoxPreference = checkBoxPreference;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // The checkbox has already toggled when a click listener runs, so isChecked() is the new
        // state. The broadcast is sent on every tap, checked or not.
        Intent intent = new Intent("com.briravia.lollipoplauncher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW");
        intent.putExtra("extra_boolean", this.checkBoxPreference.isChecked());
        this.activity.sendBroadcast(intent);
        // When unchecked, the listener returns false and the click reaches the activity's
        // onPreferenceTreeClick. When checked, a true result from handleProPreference consumes the
        // click.
        boolean isAllowSwipePref = false;
        if (this.checkBoxPreference.isChecked()) {
            SettingsPreferences.clearDesktopInfiniteScrolling(this.activity);
            isAllowSwipePref = LauncherSetting.handleProPreference(this.activity, this.checkBoxPreference);
        }
        return isAllowSwipePref;
    }
}
