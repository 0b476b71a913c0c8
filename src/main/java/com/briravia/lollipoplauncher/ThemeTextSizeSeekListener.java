package com.briravia.lollipoplauncher;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the raw progress as a percent. Unlike the icon scale labels, no offset of 50 is applied.
 */
final class ThemeTextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;
    private final TextView label;

    ThemeTextSizeSeekListener(LauncherSetting setting, TextView label) {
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
