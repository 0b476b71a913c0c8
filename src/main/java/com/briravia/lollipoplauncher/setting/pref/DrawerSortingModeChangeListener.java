/*
 * Handles a change of drawer sort mode: the accepted mode is stored on the activity, and the
 * sort-option preference is enabled only for mode 0.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.briravia.lollipoplauncher.LauncherSetting;

final class DrawerSortingModeChangeListener implements Preference.OnPreferenceChangeListener
{
	DrawerSortingModeChangeListener(DrawerSortingPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		LauncherSetting.trackPreferenceChange(preference, newValue);
		int mode = Integer.parseInt((String)newValue);
		if (mode == 3)
		{
			DraggableGridViewPagerTestActivity.start(activity);
			// Picking 3 from another mode opens the test screen and returns false, so the change
			// is rejected and nothing is stored.
			if (activity.sortMode != 3)
			{
				return false;
			}
		}
		activity.sortMode = mode;
		activity.sortOptionPreference.setEnabled(activity.sortMode == 0);
		return true;
	}

	final DrawerSortingPrefActivity activity;
}
