/*
 * Backs the theme picker's list, one TextView row per theme in the given list order. Each row
 * reuses the view the list passes back or inflates theme_list_item through the owner dialog's
 * inflater, then draws the item's icon, sized to the launcher's app icon size, to the left of its
 * label.
 */
package com.briravia.lollipoplauncher.theme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;

import java.util.ArrayList;

/**
 * The theme picker's rows, in the order of its list: each theme's icon beside its label.
 */
final class ThemeListAdapter extends BaseAdapter {
    private final ThemePickerDialog owner;
    private final ArrayList<ThemeItem> items;
    private final int iconSize;

    ThemeListAdapter(ThemePickerDialog owner, Context context, ArrayList<ThemeItem> items) {
        this.owner = owner;
        this.items = items;
        // Read once, in pixels, so every row's icon gets the same square size.
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only because the root of theme_list_item is a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : this.owner.inflater.inflate(R.layout.theme_list_item, parent, false));
        ThemeItem item = this.items.get(position);
        // setCompoundDrawables draws a drawable inside its own bounds, so they must be set first
        // or the icon would not show at this size.
        item.icon.setBounds(0, 0, this.iconSize, this.iconSize);
        row.setCompoundDrawables(item.icon, null, null, null);
        row.setText(item.label);
        return row;
    }
}
