package com.briravia.lollipoplauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home screen: its pages are CellLayouts, the page index being an item's screen.
 */
public class Workspace extends PagedView {
    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
