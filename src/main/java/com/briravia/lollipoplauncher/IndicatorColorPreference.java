/*
 * Stores the page-indicator colour as an int preference and shows it as a hex summary. A tap opens
 * a colour picker, and a picked colour is persisted only if the change listener accepts it.
 */
package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;

import com.android.colorpicker.b;

/**
 * The colour of the page indicator, stored as an int (white until one is chosen); a tap opens the
 * colour swatches.
 */
public class IndicatorColorPreference extends Preference implements b.OnColorPickedListener {

    public IndicatorColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndicatorColor() {
        return getPersistedInt(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        persistInt(color);
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        // The mask drops alpha, so 0xFF2196F3 shows as #2196F3.
        return String.format("#%06X", getIndicatorColor() & 0xFFFFFF);
    }

    @Override
    protected void onClick() {
        b picker = new b(getContext(), getIndicatorColor(), false, Color.WHITE);
        picker.b();
        picker.a();
        picker.a(this);
        picker.show();
    }

    @Override
    public void onColorPicked(int color) {
        // A false from the preference's change listener rejects the colour, and nothing is stored.
        if (callChangeListener(color)) {
            setIndicatorColor(color);
        }
    }
}
