package com.briravia.lollipoplauncher;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TabHost;

/**
 * Key listener of the drawer's last tab and its market button: the down arrow moves the focus
 * from the tab strip to the drawer's content.
 */
final class TabKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Other keys, the side arrows among them, keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            focusTabContent(v);
        }
        return true;
    }

    /** Gives the focus to the content of the tab host that holds the view. */
    static void focusTabContent(View v) {
        ViewParent parent = v.getParent();
        // A TabHost must be among the view's ancestors, because the walk has no other stop.
        while (!(parent instanceof TabHost)) {
            parent = parent.getParent();
        }
        ((TabHost) parent).getTabContentView().requestFocus();
    }
}
