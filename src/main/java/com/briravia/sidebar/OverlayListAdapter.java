/*
 * Adapter that wraps each container view from OverlayListView in an inflated slidingmenu_list_item
 * row. It reads the view's list on every call, so changes show after notifyDataSetChanged.
 */
package com.briravia.sidebar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briravia.lollipoplauncher.R;
import com.briravia.slidingmenu.BaseContainer;

/**
 * One row per container, in the order of OverlayListView.containers.
 */
public final class OverlayListAdapter extends BaseAdapter {
	final OverlayListView view;
	
	public OverlayListAdapter(OverlayListView view) {
		this.view = view;
	}
	
	@Override
	public final int getCount() {
		return view.containers.size();
	}

	@Override
	public final Object getItem(int position) {
		return view.containers.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each container
		// gets a new parent each time.
		View row = LayoutInflater.from(view.context).inflate(
				R.layout.slidingmenu_list_item, null);

		try {
			BaseContainer container = (BaseContainer) view.containers
					.get(position);
			// A view can have only one parent, so the container leaves its previous row before it
			// is added to this one.
			if (container.getParent() != null) {
				((ViewGroup) container.getParent()).removeView(container);
			}
			((ViewGroup) row).addView(container);
		} catch (Exception e) {
		}
		
		return row;
	}

}
