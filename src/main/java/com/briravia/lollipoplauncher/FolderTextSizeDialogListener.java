/*
 * When the dialog button is clicked, saves the folder text size chosen in a seek-bar dialog and
 * updates the preference summary.
 */
package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class FolderTextSizeDialogListener implements
        DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final Activity activity;
    private final SeekBar bar;

    FolderTextSizeDialogListener(LauncherSetting setting,
                                 Activity activity, SeekBar bar) {
        this.setting = setting;
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Progress is a percentage, stored as a factor: 80 becomes 0.8f and the summary reads
        // "80%".
        SettingsPreferences.setFolderTextSize(this.activity,
                (float) (this.bar.getProgress() / 100.0D));
        this.setting.folderTextSizePreference.setSummary(String.valueOf(this.bar.getProgress()) + "%");
    }
}
