package com.briravia.lollipoplauncher;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;

/**
 * Key handling of the drawer's tabs: the left and right arrows move the focus to the next shown
 * tab that way, and the down arrow moves it to the drawer's content.
 */
final class TabKeyEventHandler {
    private TabKeyEventHandler() {
    }

    /**
     * Whether the key was taken. Both the press and the release of a taken key are taken, but
     * only the press moves the focus. An arrow at either end of the tab strip is left to the
     * default focus search, which goes on to the buttons beside the strip.
     */
    static boolean handleKeyEvent(AccessibleTabView v, int keyCode, KeyEvent event) {
        // The view must sit directly in a TabWidget, or the cast fails.
        TabWidget tabs = (TabWidget) v.getParent();
        int step;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                step = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                step = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    TabKeyListener.focusTabContent(v);
                }
                // Taken for both actions, so the release does not reach the default handling
                // either.
                return true;
            default:
                return false;
        }
        // The view must be one of the strip's tabs, because this scan stops only when it finds it.
        int index = 0;
        while (tabs.getChildTabViewAt(index) != v) {
            index++;
        }
        // The hidden tabs (the widget tabs and hidden groups) are skipped.
        for (int i = index + step; i >= 0 && i < tabs.getTabCount(); i += step) {
            View next = tabs.getChildTabViewAt(i);
            if (next.getVisibility() == View.VISIBLE) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    next.requestFocus();
                }
                return true;
            }
        }
        return false;
    }
}
