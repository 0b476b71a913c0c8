package com.briravia.lollipoplauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon of the picks widget, declared in its layout; the widget keeps the icon's pending load
 * task in its tag.
 */
public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }

    /**
     * The inflater uses this constructor to build the view from the layout.
     */
    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
