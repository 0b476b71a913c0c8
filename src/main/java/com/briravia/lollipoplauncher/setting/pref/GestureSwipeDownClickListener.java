package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;

final class GestureSwipeDownClickListener implements Preference.OnPreferenceClickListener
{
	GestureSwipeDownClickListener(GestureAndButtonsPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.trackPreferenceClick(preference);
		// The shared handler works out which gesture was clicked from the preference.
		LauncherSetting.handleGesturePreference(activity, preference);
		// False leaves any state change to the handler.
		return false;
	}

	final GestureAndButtonsPrefActivity activity;
}
