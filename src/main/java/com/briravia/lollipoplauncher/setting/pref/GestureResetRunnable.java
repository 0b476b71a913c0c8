/*
 * When run, resets the activity's gestures and then stores the home-button screen-off setting as
 * disabled, so that option is off after a reset.
 */
package com.briravia.lollipoplauncher.setting.pref;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class GestureResetRunnable implements Runnable
{
	GestureResetRunnable(GestureAndButtonsPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.resetGestures();
		SettingsPreferences.setHomeButtonTurnOffScreenEnabled(activity, false);
	}

	final GestureAndButtonsPrefActivity activity;
}
