package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An app of the edit mode pages: its icon above its title. The icon pressed last keeps a
 * selected look until another one is pressed.
 */
public class PagedViewIcon extends TextView {
    private EditModePagedView pagedView;

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the app of the pages; a long press on it drags it out of them. */
    public void applyFromAppInfo(AppInfo info, EditModePagedView pagedView) {
        this.pagedView = pagedView;
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), info.iconBitmap), null, null);
        setText(info.title);
        setTag(info);
        // Each call registers the icon with the pager again.
        pagedView.addDraggable(this, true);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Only a press selects the icon; releasing it keeps the look. Before applyFromAppInfo
        // there is no pager, so a press selects nothing.
        if (pressed && this.pagedView != null) {
            this.pagedView.setSelectedIcon(this);
            setSelected(true);
        }
    }

    /** The icon loses the look of the one pressed last. */
    public void resetDrawableState() {
        setSelected(false);
    }
}
