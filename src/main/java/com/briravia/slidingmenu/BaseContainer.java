package com.briravia.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of the sidebar: a vertical layout that its subclass fills. The sidebar, in the launcher
 * or everywhere, tells it when it shows (onShow), hides (onHide) and goes away (onDetach), and a
 * row may be asked to show its content again (updateContent); a row that has nothing to do then
 * keeps these as they are here, doing nothing.
 */
public class BaseContainer extends LinearLayout {
    public BaseContainer(Context context) {
        super(context);
        // Both constructors set the orientation, so a row built in code and one inflated from XML
        // lay out alike.
        setOrientation(VERTICAL);
    }

    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDetach() {
    }

    public void updateContent() {
    }
}
