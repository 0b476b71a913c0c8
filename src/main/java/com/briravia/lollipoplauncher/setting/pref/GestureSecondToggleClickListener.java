package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;

final class GestureSecondToggleClickListener implements Preference.OnPreferenceClickListener
{
	GestureSecondToggleClickListener(GestureAndButtonsPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.trackPreferenceClick(preference);
		// Mirror of the first toggle: cancels request 3102 and unchecks it, or asks first when
		// both toggles are off.
		if (activity.secondTogglePreference.isChecked())
		{
			activity.cancelToggle(3102);
			activity.secondTogglePreference.setChecked(false);
		}
		else if (!activity.firstTogglePreference.isChecked())
		{
			activity.promptEnableToggle(activity);
		}
		// False stops the framework from toggling, so the checked state is set only in code.
		return false;
	}

	final GestureAndButtonsPrefActivity activity;
}
