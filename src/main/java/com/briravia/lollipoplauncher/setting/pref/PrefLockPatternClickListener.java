/*
 * Logs a click on its preference and opens the lock pattern chooser from the activity with request
 * code 1100.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.locker.ChooseLockPattern;

final class PrefLockPatternClickListener implements Preference.OnPreferenceClickListener
{
	PrefLockPatternClickListener(CommonSecurityAndPrivacyPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.trackPreferenceClick(preference);
		ChooseLockPattern.launch(activity, 1100);
		// True marks the click as handled.
		return true;
	}

	final CommonSecurityAndPrivacyPrefActivity activity;
}
