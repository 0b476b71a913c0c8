/*
 * Dialog button handler that records a change event with the value Translators against the stored
 * preference and then starts HelpActivity. It reaches the settings activity, used as context,
 * through the owning TranslateHelpClickListener.
 */
package com.briravia.lollipoplauncher;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;

import com.briravia.lollipoplauncher.util.HelpActivity;

final class TranslatorsClickListener implements DialogInterface.OnClickListener {
    final TranslateHelpClickListener listener;
    private final Preference preference;

    TranslatorsClickListener(TranslateHelpClickListener listener, Preference preference) {
        this.listener = listener;
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LauncherSetting.trackPreferenceChange(this.preference, "Translators");
        Intent intent = new Intent(this.listener.setting, HelpActivity.class);
        // The activity always gets the same two integer extras, 101 and 204, whichever button was
        // pressed.
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 204);
        this.listener.setting.startActivity(intent);
    }
}
