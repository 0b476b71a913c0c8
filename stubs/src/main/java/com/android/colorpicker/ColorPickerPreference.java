package com.android.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.preference.Preference;

/**
 * Stand-in for the colour preference of an outside colour-picker library, which is not served; the
 * app uses it under the name com.android.colorpicker.ColorPickerPreference. It stores an int colour
 * under its key (android:defaultValue, e.g. "@color/...", until one is picked); a tap opens the
 * colour swatches of the stand-in dialog b, and a picked colour goes through the change listener.
 * a(int) is the library's obfuscated setter: it stores the colour and shows it.
 */
public class ColorPickerPreference extends Preference implements b.OnColorPickedListener {
    private int color;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getColor(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        this.color = restorePersistedValue ? getPersistedInt(this.color) : (Integer) defaultValue;
        if (!restorePersistedValue) {
            persistInt(this.color);
        }
    }

    /** Stores the colour and shows it. */
    public void a(int color) {
        this.color = color;
        persistInt(color);
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        return String.format("#%08X", this.color);
    }

    @Override
    protected void onClick() {
        b picker = new b(getContext(), this.color, false, this.color);
        picker.a();
        picker.a(this);
        picker.show();
    }

    @Override
    public void onColorPicked(int color) {
        if (callChangeListener(color)) {
            a(color);
        }
    }
}
