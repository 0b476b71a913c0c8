package com.briravia.lollipoplauncher;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The 0 to 255 progress is shown as a percent using integer division, so 128 reads 50% and 255
 * reads 100%.
 */
final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;
    private final TextView label;

    AlphaSeekListener(LauncherSetting paramLauncherSetting, TextView paramTextView) {
        this.setting = paramLauncherSetting;
        this.label = paramTextView;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar paramSeekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar paramSeekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar paramSeekBar, int paramInt,
                                        boolean fromUser) {
        this.label.setText(String.valueOf((paramInt * 100) / 255) + "%");
    }
}
