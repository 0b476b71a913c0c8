/*
 * Logs the click, then opens the app picker for guest-mode hidden apps. It passes the saved list
 * split into packages, the string naming the launcher's own package, and the guest-mode title.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.ChoseAppsActivity;
import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.AppUtils;

final class HiddenAppsGuestClickListener implements Preference.OnPreferenceClickListener
{
	HiddenAppsGuestClickListener(CommonSecurityAndPrivacyPrefActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.trackPreferenceClick(preference);
		// Request code 71 is passed here, while the select-applications preference passes 68.
		ChoseAppsActivity.startForResult(this.activity, AppUtils.splitPackages(SettingsPreferences.getGuestHiddenApps(this.activity)), "com.briravia.lollipoplauncher;", this.activity.getString(R.string.pref_common_set_hidden_apps_for_guest_mode_title), 71);
		return true;
	}

	final CommonSecurityAndPrivacyPrefActivity activity;
}
