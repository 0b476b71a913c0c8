/*
 * Click handler for the random-color checkbox on the color theme screen. After a tap it enables
 * the fixed color preference only when random color is unchecked, the same rule
 * ColorThemeConfigActivity.onCreate applies. Returning true marks the click as handled.
 */
package com.briravia.lollipoplauncher.theme;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class ThemeRandomClickListener implements android.preference.Preference.OnPreferenceClickListener {

    ThemeRandomClickListener(ColorThemeConfigActivity activity, Preference colorPreference) {
        super();
        this.activity = activity;
        this.colorPreference = colorPreference;
    }

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		boolean isChecked = ((CheckBoxPreference) preference).isChecked();
        colorPreference.setEnabled(!isChecked);
        return true;
	}

	final ColorThemeConfigActivity activity;
	private final Preference colorPreference;
}
