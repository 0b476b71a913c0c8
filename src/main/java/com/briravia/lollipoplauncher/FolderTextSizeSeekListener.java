package com.briravia.lollipoplauncher;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the raw progress as a percent, matching the progress / 100 values stored by the text size
 * dialogs.
 */
final class FolderTextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;
    private final TextView label;

    FolderTextSizeSeekListener(LauncherSetting setting, TextView label) {
        this.setting = setting;
        this.label = label;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
        this.label.setText(String.valueOf(progress) + "%");
    }
}
