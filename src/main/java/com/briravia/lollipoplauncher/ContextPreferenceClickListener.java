package com.briravia.lollipoplauncher;

import android.content.Context;
import android.preference.Preference;

import com.briravia.lollipoplauncher.util.AppUtils;

/**
 * Reports the click before running the context action.
 */
final class ContextPreferenceClickListener implements Preference.OnPreferenceClickListener {
    private final Context context;

    ContextPreferenceClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        AppUtils.openAppDetails(this.context, this.context.getPackageName());
        // Returning false leaves the framework's default click handling in place.
        return false;
    }
}
