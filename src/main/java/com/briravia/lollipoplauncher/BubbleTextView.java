package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A shortcut's icon with its title below; its tag is the shortcut.
 */
public class BubbleTextView extends TextView {
    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        setCompoundDrawablesWithIntrinsicBounds(null,
                new BitmapDrawable(getResources(), info.getIcon(iconCache)), null, null);
        setText(info.title);
        setTag(info);
    }
}
