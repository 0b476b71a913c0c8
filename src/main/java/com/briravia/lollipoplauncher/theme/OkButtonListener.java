/*
 * Click handler for the color theme screen's OK button. It always broadcasts the color theme
 * setting action, then closes the activity.
 */
package com.briravia.lollipoplauncher.theme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class OkButtonListener implements View.OnClickListener {

    OkButtonListener(ColorThemeConfigActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("com.briravia.lollipoplauncher.ACTION_COLOR_THEME_SETTING");
		// Receivers learn from this extra whether any watched preference changed.
		intent.putExtra("EXTRA_PREF_CHANGE", activity.prefChanged);
        activity.sendBroadcast(intent);
        // The color theme's package and display name are recorded when something changed, or when
        // the theme was already colored on open. Otherwise the activity's result is left as it
        // was.
        if (activity.prefChanged || activity.premium) {
        	SettingsPreferences.setThemePackageName(activity, "com.briravia.lollipoplauncher.colortheme");
        	SettingsPreferences.setThemeAppName(activity, activity.getResources().getString(R.string.android_color_theme));
            // Set only when the color theme was applied.
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
	}

	final ColorThemeConfigActivity activity;
}
