package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;

final class GestureRotateCcwClickListener implements Preference.OnPreferenceClickListener
{
	GestureRotateCcwClickListener(GestureAndButtonsPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.trackPreferenceClick(preference);
		// The shared handler picks the gesture from the preference passed in.
		LauncherSetting.handleGesturePreference(activity, preference);
		// False leaves state changes to the handler.
		return false;
	}

	final GestureAndButtonsPrefActivity activity;
}
