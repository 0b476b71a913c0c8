package com.briravia.slidingmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briravia.lollipoplauncher.R;

public final class SidebarListAdapter extends BaseAdapter {
    final SidebarFragment owner;

    public SidebarListAdapter(SidebarFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return this.owner.containers.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.owner.containers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * The container is moved into the row: any previous parent loses all its children first, since
     * a view can have only one parent, and so does a recycled row that holds another container.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.owner.context).inflate(R.layout.slidingmenu_list_item, null);
        }
        try {
            BaseContainer container = (BaseContainer) this.owner.containers.get(position);
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeAllViews();
            }
            ((ViewGroup) convertView).removeAllViews();
            ((ViewGroup) convertView).addView(container);
        } catch (Exception e) {
        }
        this.owner.refreshList();
        return convertView;
    }
}
