package com.briravia.lollipoplauncher.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;

/**
 * The strip of tab titles over the locker theme pages; the selected title is highlighted.
 */
public class ThemeTab extends LinearLayout {

    public ThemeTab(Context context) {
        super(context);
    }

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the title at the index; a tap on it goes to the listener. */
    public void addTab(int index, String title, View.OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(getResources().getColor(R.color.locker_tab_normal));
        tab.setOnClickListener(listener);
        addView(tab, index, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** Highlights the title at the index and no other. */
    public void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(getResources().getColor(i == index ? R.color.locker_tab_selected
                    : R.color.locker_tab_normal));
        }
    }
}
