/*
 * Logs a KidsZone analytics event when its checkbox ends up ticked after a click. Unlike the other
 * listeners here, it skips the generic preference-click log.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.briravia.lollipoplauncher.util.Analytics;

final class KidsZoneClickListener implements Preference.OnPreferenceClickListener
{
	KidsZoneClickListener(CommonSecurityAndPrivacyPrefActivity activity, CheckBoxPreference checkBoxPreference)
	{
		this.activity = activity;
		this.checkBoxPreference = checkBoxPreference;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		// The box has already flipped by now, so unticking logs nothing.
		if (checkBoxPreference.isChecked())
		{
			Analytics.trackEvent("KidsZone", "enableKidsZone");
		}
		return true;
	}

	final CommonSecurityAndPrivacyPrefActivity activity;
	private final CheckBoxPreference checkBoxPreference;
}
