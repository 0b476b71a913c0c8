package com.briravia.lollipoplauncher.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;

import java.util.List;

/**
 * One text row per option of the theme option dialog.
 */
final class OptionListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> options;

    OptionListAdapter(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return this.options.size();
    }

    @Override
    public Object getItem(int position) {
        return this.options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(R.layout.locker_option_item, parent, false));
        row.setText(this.options.get(position));
        return row;
    }
}
