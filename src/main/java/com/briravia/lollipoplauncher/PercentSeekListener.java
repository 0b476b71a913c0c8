/*
 * Shows a seek bar's progress unchanged as a percentage in a label while the bar moves; touch
 * start and stop are ignored.
 */
package com.briravia.lollipoplauncher;

import android.widget.SeekBar;
import android.widget.TextView;

final class PercentSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;
    private final TextView label;

    PercentSeekListener(LauncherSetting setting, TextView label) {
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
        // No scaling here, unlike the 0–255 alpha listener: progress 75 shows "75%".
        this.label.setText(String.valueOf(progress) + "%");
    }
}
