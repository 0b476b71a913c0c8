/*
 * Preference click handler that tracks the click and opens an email to the support address. The
 * subject is a string resource filled in with the version name, and the body is the information
 * gathered by FeedbackInfo.collect; returning false keeps default handling.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.util.FeedbackInfo;

final class FeedbackEmailClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    FeedbackEmailClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        String versionName = AppUtils.getVersionName(this.setting);
        AppUtils.sendEmail(this.setting, "support@launcher.example", this.setting.getString(R.string.email_feedback_title, versionName), FeedbackInfo.collect(this.setting));
        return false;
    }
}
