package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * Saves the drawer text size as progress / 100, so progress 120 is stored as 1.2 and shown as
 * 120%.
 */
final class DensitySeekDialogListener implements
        DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar bar;

    DensitySeekDialogListener(LauncherSetting paramLauncherSetting,
                              Activity paramActivity, SeekBar paramSeekBar) {
        this.setting = paramLauncherSetting;
        this.activity = paramActivity;
        this.bar = paramSeekBar;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        SettingsPreferences.setDrawerTextSize(this.activity, (float) (
                this.bar.getProgress() / 100.0D));
        this.setting.drawerTextSizePreference.setSummary(String.valueOf(this.bar.getProgress()) + "%");
    }
}
