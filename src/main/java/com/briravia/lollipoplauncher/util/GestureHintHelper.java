package com.briravia.lollipoplauncher.util;

import android.content.Context;
import android.widget.Toast;

import com.briravia.lollipoplauncher.R;

/**
 * Tells the user how a gesture is used: hint 7 is the home screen's double tap.
 */
public final class GestureHintHelper {
    private GestureHintHelper() {
    }

    public static void show(int hint, Context context) {
        // Every other hint number shows nothing.
        if (hint == 7) {
            Toast.makeText(context, R.string.gesture_hint_double_tap, Toast.LENGTH_LONG).show();
        }
    }
}
