package com.briravia.lollipoplauncher;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the seek value offset by 50 as a percent, so progress 0 reads 50%. The same mapping is
 * used when the value is saved.
 */
final class PreferenceScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;
    private final TextView label;

    PreferenceScaleSeekListener(LauncherSetting setting, TextView label) {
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
        this.label.setText(String.valueOf(50 + progress) + "%");
    }
}
