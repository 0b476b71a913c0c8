package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * Saves the folder text size as progress / 100, so progress 90 is stored as 0.9 and shown as 90%.
 */
final class FontSeekDialogListener implements
        DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar bar;

    FontSeekDialogListener(LauncherSetting paramLauncherSetting,
                           Activity paramActivity, SeekBar paramSeekBar) {
        this.setting = paramLauncherSetting;
        this.activity = paramActivity;
        this.bar = paramSeekBar;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        SettingsPreferences.setFolderTextSize(this.activity,
                (float) (this.bar.getProgress() / 100.0D));
        this.setting.folderTextSizePreference.setSummary(String.valueOf(this.bar.getProgress()) + "%");
    }
}
