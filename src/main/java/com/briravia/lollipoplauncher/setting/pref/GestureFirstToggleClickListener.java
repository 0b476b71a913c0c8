package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;

final class GestureFirstToggleClickListener implements Preference.OnPreferenceClickListener
{
	GestureFirstToggleClickListener(GestureAndButtonsPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.trackPreferenceClick(preference);
		// Turning this toggle off cancels request 3101 and unchecks it by hand. Turning it on asks
		// first, but only when the other toggle is off too.
		if (activity.firstTogglePreference.isChecked())
		{
			activity.cancelToggle(3101);
			activity.firstTogglePreference.setChecked(false);
		}
		else if (!activity.secondTogglePreference.isChecked())
		{
			activity.promptEnableToggle(activity);
		}
		// False stops the framework from toggling the checkbox, because the state is set only in
		// code.
		return false;
	}

	final GestureAndButtonsPrefActivity activity;
}
