/*
 * Opens HelpActivity from settings after recording the click.
 */
package com.briravia.lollipoplauncher;

import android.content.Intent;
import android.preference.Preference;

import com.briravia.lollipoplauncher.util.HelpActivity;

final class HelpActivityClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    HelpActivityClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);

        Intent intent = new Intent(launcherSetting, HelpActivity.class);
        // Two fixed integer extras, 101 and 202, are put under these keys before the activity
        // starts. The receiving side reads them by key, so the keys must not change.
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 202);
        // The intent is explicit and names the HelpActivity class directly.
        launcherSetting.startActivity(intent);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
