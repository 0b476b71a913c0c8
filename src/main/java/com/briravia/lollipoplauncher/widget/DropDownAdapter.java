/*
 * Backs a list view with an ArrayList of DropDownItem objects. The count and items come straight
 * from the list, and each row id is the item's id field. Each row inflates drop_down_list_item and
 * shows the item's title. A null list behaves as an empty one.
 */
package com.briravia.lollipoplauncher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;

import java.util.ArrayList;

public final class DropDownAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;

	public DropDownAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		// With a null list the count is zero, so a list view asks for no rows.
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return this.items != null ? this.items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return this.items != null ? ((DropDownItem) this.items.get(position)).id : 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its title text is reset below.
		ViewGroup row = (ViewGroup) convertView;
		if (row == null) {
			row = (ViewGroup) this.inflater.inflate(R.layout.drop_down_list_item, parent, false);
		}
		((TextView) row.findViewById(R.id.title)).setText(((DropDownItem) getItem(position)).title);
		return row;
	}
}
