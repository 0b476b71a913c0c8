/*
 * Keeps the icon scale dialog's percent label in step with the seek bar while it moves; the start
 * and stop callbacks do nothing.
 */
package com.briravia.lollipoplauncher.theme;

import android.widget.SeekBar;
import android.widget.TextView;

final class IconScaleSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    IconScaleSeekBarListener(IconScaleClickListener owner, TextView label) {
        super();
        this.owner = owner;
        this.label = label;
    }

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Same mapping as IconScaleConfirmListener: progress 0 shows 60%, and progress 50 or 51
		// shows 85%.
		label.setText((new StringBuilder(String.valueOf(progress / 2 + 60))).append("%").toString());
	}

	final IconScaleClickListener owner;
	private final TextView label;
}
