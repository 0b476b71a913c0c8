package com.briravia.lollipoplauncher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;

/**
 * A menu button: a click opens its list of entries in a popup under it, and the entry picked is
 * told to the listener.
 */
public class SimpleSpinner extends ImageView {
    /** The popup's width: -2 fits the widest entry, -1 the spinner, any other value is pixels. */
    int dropDownWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    DropDownAdapter adapter;
    ItemSelectListener itemSelectListener;
    private SpinnerPopup popup;
    /** The entry picked last, -1 before the first pick. */
    private int selectedIndex = -1;

    public SimpleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setAdapter(DropDownAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    @Override
    public boolean performClick() {
        // super.performClick returns true when an OnClickListener handled the click, and the popup
        // opens only when none did. Either way the click counts as handled.
        if (!super.performClick()) {
            showDropDown(this);
        }
        return true;
    }

    /** Opens the popup of the entries under the anchor view. */
    public void showDropDown(View anchor) {
        // The popup is made once and reused. Every show rebinds the current adapter and anchor, so
        // a setAdapter call after the first show still takes effect.
        if (this.popup == null) {
            this.popup = new SpinnerPopup(this, getContext(), null,
                    android.R.style.Widget_Holo_ListPopupWindow);
        }
        this.popup.setAdapter(this.adapter);
        this.popup.setAnchorView(anchor);
        this.popup.show();
    }

    public void hideDropDown() {
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    void selectItem(int position) {
        // This only records the index: nothing is redrawn and the listener is not told here.
        this.selectedIndex = position;
    }

    int getSelectedIndex() {
        return this.selectedIndex;
    }

    /** The width of the widest entry, plus the side paddings of the popup's background. */
    int measureContentWidth(Adapter adapter, Drawable background) {
        int width = 0;
        // UNSPECIFIED lets each entry take its natural width.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        View itemView = null;
        int itemType = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A view is reused only for entries of its own type.
            if (adapter.getItemViewType(i) != itemType) {
                itemType = adapter.getItemViewType(i);
                itemView = null;
            }
            // getView gets no parent, because the entries are only measured here and never shown.
            itemView = adapter.getView(i, itemView, null);
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemView.measure(spec, spec);
            // An empty adapter gives 0 plus the background's padding.
            width = Math.max(width, itemView.getMeasuredWidth());
        }
        if (background != null) {
            Rect padding = new Rect();
            background.getPadding(padding);
            // For example, a widest entry of 180 px and a background with 8 px of padding on each
            // side give 196 px.
            width += padding.left + padding.right;
        }
        return width;
    }
}
