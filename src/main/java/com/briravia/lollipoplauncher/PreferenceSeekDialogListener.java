/*
 * Saves one of three icon scale settings from a seek-bar dialog. It picks which one by comparing
 * the stored preference by identity with the desktop, drawer and folder scale preferences.
 */
package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.SeekBar;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class PreferenceSeekDialogListener implements
        DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final Preference preference;
    private final Activity activity;
    private final SeekBar bar;

    PreferenceSeekDialogListener(LauncherSetting setting,
                                 Preference preference, Activity activity,
                                 SeekBar bar) {
        this.setting = setting;
        this.preference = preference;
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Progress is offset by 50 before scaling: 30 stores 0.8f and shows "80%", so 0 means half
        // size. A preference matching none of the three saves nothing, but its summary is still
        // set below.
        if (this.preference == this.setting.desktopIconScalePreference) {
            SettingsPreferences.setDesktopIconScale(this.activity,
                    (float) ((50 + this.bar.getProgress()) / 100.0D));
        } else if (this.preference == this.setting.drawerIconScalePreference) {
            SettingsPreferences.setDrawerIconScale(this.activity,
                    (float) ((50 + this.bar.getProgress()) / 100.0D));
        } else if (this.preference == this.setting.folderIconScalePreference) {
            SettingsPreferences.setFolderIconScale(this.activity,
                    (float) ((50 + this.bar.getProgress()) / 100.0D));
        }
        this.preference.setSummary(String.valueOf(50 + this.bar.getProgress())
                + "%");
    }
}
