package com.briravia.lollipoplauncher;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A launcher widget on the home screen; its tag is its CustomWidgetSpec.
 */
public class BaseWidgetView extends FrameLayout {
    public BaseWidgetView(Context context) {
        super(context);
    }
}
