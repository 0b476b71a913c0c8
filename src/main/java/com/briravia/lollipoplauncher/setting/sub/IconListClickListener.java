/*
 * Handles a tap on one row of the icon list dialog. Unless the row is blocked as premium, it
 * records the row as clickedIndex, passes the tap to the preference as a positive confirm and
 * closes the dialog.
 */
package com.briravia.lollipoplauncher.setting.sub;

import android.content.DialogInterface;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.AppUtils;

final class IconListClickListener implements android.content.DialogInterface.OnClickListener {

	IconListClickListener(IconListPreference preference) {
        super();
        this.preference = preference;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (preference.showPrimeBadges) {
            // With badges shown, an "isPrime" row opens the premium prompt and returns early, so
            // clickedIndex and the dialog stay as they were.
            if (!(preference.values == null || preference.values[which] == null || !preference.values[which].equals("isPrime"))) {
                AppUtils.showPremiumPrompt(preference.getContext());
                return;
            }
        } else if (!(preference.values == null || !"isPrime".equals(preference.values[which]) || preference.entries == null || preference.entries[which].toString().isEmpty())) {
            SettingsPreferences.setStringPreference(preference.getContext(), preference.getKey(), preference.entries[which].toString());
        }
        preference.clickedIndex = which;
        // The preference treats the tap as a confirm.
        preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
	}

	final IconListPreference preference;
}
