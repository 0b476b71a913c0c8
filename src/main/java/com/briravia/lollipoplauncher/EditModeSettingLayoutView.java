package com.briravia.lollipoplauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The page of the edit mode's setting tab: the entries of the home menu, in two rows.
 */
public class EditModeSettingLayoutView extends LinearLayout {
    public EditModeSettingLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
