/*
 * Positive-button handler of the icon scale dialog. It turns the seek bar position into a percent,
 * stores it as a fraction under the icon scale key and updates the preference summary.
 */
package com.briravia.lollipoplauncher.theme;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.SeekBar;

final class IconScaleConfirmListener implements android.content.DialogInterface.OnClickListener {

    IconScaleConfirmListener(IconScaleClickListener owner, SharedPreferences prefs, SeekBar bar, Preference preference) {
        super();
        this.owner = owner;
        this.prefs = prefs;
        this.bar = bar;
        this.preference = preference;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Progress 50 gives 50 / 2 + 60 = 85, and 85 / 100 gives 0.85. Because the division is
		// integer, progress 51 also gives 85. The summary uses the same percent, so both agree.
		prefs.edit().putFloat("pref_color_app_icon_scale", (float)((bar.getProgress() / 2 + 60) / 100D)).commit();
        preference.setSummary((new StringBuilder(String.valueOf(bar.getProgress() / 2 + 60))).append("%").toString());
	}

	final IconScaleClickListener owner;
	private final SharedPreferences prefs;
	private final SeekBar bar;
	private final Preference preference;
}
