/*
 * Logs the click, then opens the app picker for the selected applications. It passes the saved
 * selection split into packages, the string naming the launcher's own package, and the
 * select-application title.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.ChoseAppsActivity;
import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.AppUtils;

final class SelectApplicationsClickListener implements Preference.OnPreferenceClickListener
{
	SelectApplicationsClickListener(CommonSecurityAndPrivacyPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.trackPreferenceClick(preference);
		// Request code 68 is passed here, while the guest hidden-apps preference passes 71.
		ChoseAppsActivity.startForResult(this.activity, AppUtils.splitPackages(SettingsPreferences.getSelectApplication(this.activity)), "com.briravia.lollipoplauncher;", this.activity.getString(R.string.pref_common_select_application_title), 68);
		return true;
	}

	final CommonSecurityAndPrivacyPrefActivity activity;
}
