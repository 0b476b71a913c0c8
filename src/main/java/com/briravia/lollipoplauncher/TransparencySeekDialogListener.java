/*
 * Saves the icon background transparency from a seek-bar dialog and shows it as a percentage
 * summary.
 */
package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class TransparencySeekDialogListener implements
        DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar bar;

    TransparencySeekDialogListener(LauncherSetting setting,
                                   Activity activity, SeekBar bar) {
        this.setting = setting;
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The stored value is inverted while the summary is not: progress 51 stores 255 - 51 = 204
        // and shows 51 * 100 / 255 = 20%.
        SettingsPreferences.setIconBgTransparency(this.activity,
                255 - this.bar.getProgress());
        this.setting.iconBgTransparencyPreference.setSummary(String
                .valueOf((this.bar.getProgress() * 100) / 255) + "%");
    }
}
