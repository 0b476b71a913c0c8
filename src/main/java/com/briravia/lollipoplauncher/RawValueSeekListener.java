package com.briravia.lollipoplauncher;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the raw progress as a percent, matching the progress / 100 values stored by the text size
 * dialogs.
 */
final class RawValueSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;
    private final TextView label;

    RawValueSeekListener(LauncherSetting paramLauncherSetting, TextView paramTextView) {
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
