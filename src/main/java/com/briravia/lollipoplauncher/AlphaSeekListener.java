/*
 * Shows a seek bar's 0–255 progress as a whole percentage in a label while the bar moves; the
 * touch start and stop callbacks do nothing.
 */
package com.briravia.lollipoplauncher;

import android.widget.SeekBar;
import android.widget.TextView;

final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LauncherSetting setting;
    private final TextView label;

    AlphaSeekListener(LauncherSetting setting, TextView label) {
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
        // Integer division truncates: progress 128 gives 12800 / 255 = 50%, and 255 gives 100%.
        this.label.setText(String.valueOf((progress * 100) / 255) + "%");
    }
}
