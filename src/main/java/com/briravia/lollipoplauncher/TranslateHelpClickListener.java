/*
 * Preference click handler that tracks the click and shows a translation help dialog. Its positive
 * button hands off to TranslatorsClickListener, which is given the preference stored at
 * construction rather than the clicked one. The negative button has no listener and only closes
 * the dialog.
 */
package com.briravia.lollipoplauncher;

import android.app.AlertDialog;
import android.preference.Preference;

final class TranslateHelpClickListener implements Preference.OnPreferenceClickListener {
    private final Preference helpPreference;
    final LauncherSetting setting;

    TranslateHelpClickListener(LauncherSetting setting, Preference preference) {
        this.setting = setting;
        this.helpPreference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        new AlertDialog.Builder(this.setting).setTitle(R.string.pref_help_to_translate_title).setMessage(R.string.help_to_translate_msg).setPositiveButton(R.string.pref_translators_thanks_title, new TranslatorsClickListener(this, this.helpPreference)).setNegativeButton(R.string.got_it, null).create().show();
        return false;
    }
}
