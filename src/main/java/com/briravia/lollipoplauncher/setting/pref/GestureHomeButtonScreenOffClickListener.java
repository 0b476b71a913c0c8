package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;

final class GestureHomeButtonScreenOffClickListener implements Preference.OnPreferenceClickListener
{
	GestureHomeButtonScreenOffClickListener(GestureAndButtonsPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		// Every click is tracked, whether it ticks or unticks the box.
		LauncherSetting.trackPreferenceClick(preference);
		// The box has already flipped. Ticked, it is unticked until the permission to lock the
		// screen is there (request 3101). Unticked, with the other toggle off too, the user may
		// give the permission back.
		if (activity.homeButtonScreenOffPreference.isChecked())
		{
			activity.cancelToggle(3101);
			// The box is unticked right away. It goes on in onActivityResult under 3101 once the
			// permission is active.
			activity.homeButtonScreenOffPreference.setChecked(false);
		}
		else if (!activity.doubleTapScreenOffPreference.isChecked())
		{
			activity.promptRemoveLockPermission(activity);
		}
		// False leaves the rest of the click to the screen; the box is not flipped again.
		return false;
	}

	final GestureAndButtonsPrefActivity activity;
}
