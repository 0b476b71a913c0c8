package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;

final class GestureDoubleTapScreenOffClickListener implements Preference.OnPreferenceClickListener
{
	GestureDoubleTapScreenOffClickListener(GestureAndButtonsPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.trackPreferenceClick(preference);
		// Mirror of the home button option, with request 3102.
		if (activity.doubleTapScreenOffPreference.isChecked())
		{
			activity.cancelToggle(3102);
			// The box is unticked at once. onActivityResult ticks it under 3102 once the
			// permission is active.
			activity.doubleTapScreenOffPreference.setChecked(false);
		}
		else if (!activity.homeButtonScreenOffPreference.isChecked())
		{
			// This is reached only when both screen-off options are now off.
			activity.promptRemoveLockPermission(activity);
		}
		// False leaves the rest of the click to the screen; the box is not flipped again.
		return false;
	}

	final GestureAndButtonsPrefActivity activity;
}
