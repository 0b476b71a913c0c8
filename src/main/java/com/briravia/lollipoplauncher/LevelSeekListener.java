package com.briravia.lollipoplauncher;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the seek value offset by 50 as a percent, so progress 0 reads 50%. The same mapping is
 * used when the value is saved.
 */
final class LevelSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;
    private final TextView label;

    LevelSeekListener(LauncherSetting paramLauncherSetting, TextView paramTextView) {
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
        this.label.setText(String.valueOf(50 + paramInt) + "%");
    }
}
