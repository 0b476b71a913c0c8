package com.briravia.sidebar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.preference.Preference;
import android.view.View;
import android.widget.SeekBar;

import com.briravia.lollipoplauncher.R;

/**
 * A row with a slider from 0 to 100 under its title. When the user lets go of the slider, the
 * change listener gets the value as a String (e.g. "42"); the preference stores nothing itself,
 * so the listener stores it where it belongs.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private int progress;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_seekbar);
        // Nothing is written to the shared preferences; the value lives only in progress until the
        // listener stores it.
        setPersistent(false);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // notifyChanged rebinds the row, so the slider moves to the new value.
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar bar = (SeekBar) view.findViewById(R.id.preference_seekbar);
        // The listener is cleared while the recycled slider is reset, so setting its value does
        // not reach the old binding.
        bar.setOnSeekBarChangeListener(null);
        bar.setMax(100);
        bar.setProgress(this.progress);
        bar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The listener may refuse the value. The slider then snaps back to the last accepted one,
        // and progress keeps that value.
        if (callChangeListener(String.valueOf(seekBar.getProgress()))) {
            this.progress = seekBar.getProgress();
        } else {
            seekBar.setProgress(this.progress);
        }
    }
}
