/*
 * Handles clicks on a checkbox preference: each click is logged, and a ticked box stores the
 * desktop-unlocked setting as false.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class DesktopScreenToggleClickListener implements Preference.OnPreferenceClickListener
{
	DesktopScreenToggleClickListener(DesktopScreenManagementPrefActivity activity, CheckBoxPreference checkBoxPreference)
	{
		this.activity = activity;
		this.checkBoxPreference = checkBoxPreference;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.trackPreferenceClick(preference);
		// The checkbox has already changed state when this runs, so a ticked box means the user
		// just ticked it. Unticking leaves the setting alone.
		if (checkBoxPreference.isChecked())
		{
			SettingsPreferences.setDesktopUnlocked(activity, false);
		}
		return true;
	}

	final DesktopScreenManagementPrefActivity activity;
	private final CheckBoxPreference checkBoxPreference;
}
