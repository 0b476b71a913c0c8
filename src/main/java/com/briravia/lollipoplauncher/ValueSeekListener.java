package com.briravia.lollipoplauncher;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the raw progress as a percent. Unlike the icon scale labels, no offset of 50 is applied.
 */
final class ValueSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;
    private final TextView label;

    ValueSeekListener(LauncherSetting paramLauncherSetting, TextView paramTextView) {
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
        this.label.setText(String.valueOf(paramInt) + "%");
    }
}
