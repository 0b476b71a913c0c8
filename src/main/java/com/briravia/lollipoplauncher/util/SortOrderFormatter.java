package com.briravia.lollipoplauncher.util;

import android.content.Context;

import com.briravia.lollipoplauncher.R;

/**
 * Turns a stored list value into the words that a summary shows.
 */
public final class SortOrderFormatter {
    private SortOrderFormatter() {
    }

    /** The label of a drawer orientation value; a value that has none shows as it is. */
    public static CharSequence format(Context context, String value) {
        String[] values = context.getResources().getStringArray(R.array.pref_drawer_slide_orientation_values);
        String[] entries = context.getResources().getStringArray(R.array.pref_drawer_slide_orientation_entries);
        // The two arrays are matched by index, so entries must have at least as many items as
        // values. The first equal value wins, and a null value matches none and is returned as
        // null.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return entries[i];
            }
        }
        return value;
    }
}
