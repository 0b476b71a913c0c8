package com.briravia.lollipoplauncher;

import android.view.View;
import android.view.ViewGroup;

/**
 * The item views that a page holds, one after the other.
 */
public class ChildContainer {
    private final ViewGroup layout;

    ChildContainer(ViewGroup layout) {
        // A live view of the layout's children, not a copy; its count changes with the layout.
        this.layout = layout;
    }

    public int getChildCount() {
        return this.layout.getChildCount();
    }

    public View getChildAt(int index) {
        return this.layout.getChildAt(index);
    }
}
