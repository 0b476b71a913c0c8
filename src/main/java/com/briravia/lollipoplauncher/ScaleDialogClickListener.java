/*
 * When the dialog button is clicked, saves the general icon scale chosen in a seek-bar dialog and
 * updates the preference summary.
 */
package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class ScaleDialogClickListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar bar;

    ScaleDialogClickListener(LauncherSetting setting,
                             Activity activity, SeekBar bar) {
        this.setting = setting;
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With the 50 offset, progress 70 stores 1.2f and the summary reads "120%".
        SettingsPreferences.setIconScale(this.activity,
                (float) ((50 + this.bar.getProgress()) / 100.0D));
        this.setting.iconScalePreference.setSummary(String.valueOf(50 + this.bar.getProgress())
                + "%");
    }
}
