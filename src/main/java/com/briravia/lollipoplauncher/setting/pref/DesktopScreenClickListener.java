/*
 * Logs a click on its preference, then opens the desktop screen manager of the activity given at
 * construction.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;

final class DesktopScreenClickListener implements Preference.OnPreferenceClickListener
{
	DesktopScreenClickListener(DesktopScreenManagementPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.trackPreferenceClick(preference);
		activity.openScreenManager();
		// True marks the click as handled.
		return true;
	}

	final DesktopScreenManagementPrefActivity activity;
}
