package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * Saves the theme-wide text size as progress / 100, so progress 110 is stored as 1.1 and shown as
 * 110%.
 */
final class GridSeekDialogListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar bar;

    GridSeekDialogListener(LauncherSetting paramLauncherSetting,
                           Activity paramActivity, SeekBar paramSeekBar) {
        this.setting = paramLauncherSetting;
        this.activity = paramActivity;
        this.bar = paramSeekBar;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        SettingsPreferences.setThemeAllTextSize(this.activity,
                (float) (this.bar.getProgress() / 100.0D));
        this.setting.themeAllTextSizePreference.setSummary(String.valueOf(this.bar.getProgress()) + "%");
    }
}
