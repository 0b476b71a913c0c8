package com.briravia.lollipoplauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * A tab label that offers key down and key up events to TabKeyEventHandler first. Only keys it
 * does not consume reach TextView.
 */
public class AccessibleTabView extends TextView {
    public AccessibleTabView(Context context) {
        super(context);
    }

    public AccessibleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (TabKeyEventHandler.handleKeyEvent(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (TabKeyEventHandler.handleKeyEvent(this, keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
