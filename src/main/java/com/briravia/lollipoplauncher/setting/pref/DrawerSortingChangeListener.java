/*
 * Keeps the drawer sort preference's summary in step with its value: each change is logged, and
 * the summary is rebuilt from the new value by SortOrderFormatter.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.util.SortOrderFormatter;

final class DrawerSortingChangeListener implements Preference.OnPreferenceChangeListener
{
	DrawerSortingChangeListener(DrawerSortingPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		LauncherSetting.trackPreferenceChange(preference, newValue);
		preference.setSummary(SortOrderFormatter.format(this.activity, (String)newValue));
		// True lets the preference store the new value.
		return true;
	}

	final DrawerSortingPrefActivity activity;
}
