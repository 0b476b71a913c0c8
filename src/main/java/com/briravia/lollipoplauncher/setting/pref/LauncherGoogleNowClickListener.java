/*
 * Handles a tap on SidebarInLauncherPrefActivity's swipe-left checkbox. It broadcasts the new
 * checked state, and when the box is checked it clears desktop infinite scrolling.
 * LauncherSetting.handleProPreference then decides the return value.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class LauncherGoogleNowClickListener implements Preference.OnPreferenceClickListener {
    final SidebarInLauncherPrefActivity activity;
    private final CheckBoxPreference checkBoxPreference;

    LauncherGoogleNowClickListener(SidebarInLauncherPrefActivity activity, CheckBoxPreference checkBoxPreference) {
        this.activity = activity;
        this.checkBoxPreference = checkBoxPreference;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // The box has already toggled when this listener runs, so extra_boolean carries the new
        // state. The broadcast is sent whether the box was turned on or off.
        Intent intent = new Intent("com.briravia.lollipoplauncher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW");
        intent.putExtra("extra_boolean", this.checkBoxPreference.isChecked());
        this.activity.sendBroadcast(intent);
        // When unchecked, the listener returns false and the click goes on to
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
