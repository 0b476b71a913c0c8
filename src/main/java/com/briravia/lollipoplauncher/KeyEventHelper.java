package com.briravia.lollipoplauncher;

import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Key handling of the items of a page: an arrow key moves the focus to the next item of the page
 * in its direction.
 */
final class KeyEventHelper {
    private KeyEventHelper() {
    }

    /**
     * Whether the key was taken: an arrow key is when the page has an item that way, and its press
     * moves the focus there. Other keys, and arrows at the edge of the page, are left to others.
     */
    static boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            default:
                return false;
        }
        View next = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getParent(), v, direction);
        if (next == null) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            next.requestFocus(direction);
        }
        return true;
    }
}
