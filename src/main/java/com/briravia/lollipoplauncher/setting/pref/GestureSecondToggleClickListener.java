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
		// Mirror of the first toggle, with request 3102.
		if (activity.secondTogglePreference.isChecked())
		{
			activity.cancelToggle(3102);
			activity.secondTogglePreference.setChecked(false);
		}
		else if (!activity.firstTogglePreference.isChecked())
		{
			activity.promptEnableToggle(activity);
		}
		// False leaves the rest of the click to the screen; the box is not flipped again.
		return false;
	}

	final GestureAndButtonsPrefActivity activity;
}
