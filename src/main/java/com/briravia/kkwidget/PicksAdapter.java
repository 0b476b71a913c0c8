package com.briravia.kkwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravia.ad.AppPickItem;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.IconScaler;
import com.briravia.lollipoplauncher.util.StoragePaths;

/**
 * The all-picks list. When there are top picks, its first row is the header that cycles through
 * them (the slot of the first top pick); every other row is one pick. A tap opens the pick.
 */
final class PicksAdapter extends BaseAdapter implements View.OnClickListener {
    final PicksShowAllActivity activity;
    private final Context context;

    PicksAdapter(PicksShowAllActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.activity.picks.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.picks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Separate view types keep a recycled pick row from being passed in for the header, and
        // the header from being reused as a row.
        return isHeader(position) ? 0 : 1;
    }

    private boolean isHeader(int position) {
        // The header exists only when there are top picks; the pick at position 0 is then not
        // shown as a row.
        return position == 0 && !this.activity.topPicks.isEmpty();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (isHeader(position)) {
            // The header is made once and kept on the activity; later calls only show it again and
            // ignore the recycled view.
            if (this.activity.firstView == null) {
                this.activity.firstView = new PicksFirstView(this.activity, this);
            } else {
                this.activity.firstView.show();
            }
            return this.activity.firstView;
        }
        // A recycled view here is always a pick row, since the header has its own type.
        View row = view != null ? view
                : this.activity.layoutInflater.inflate(R.layout.pick_listview_row, parent, false);
        AppPickItem item = (AppPickItem) this.activity.picks.get(position);
        bind(row, item);
        // The adapter is the one listener; onClick finds the pick through the tag that bind sets.
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View view) {
        PicksShowAllActivity.openItem(this.context, (AppPickItem) view.getTag());
    }

    /**
     * Shows the pick in the icon, title and summary views under the view, and tags the view with
     * it. The icon is the downloaded one, else the bundled drawable the pick names, else the app
     * icon.
     */
    static void bind(View view, AppPickItem item) {
        ImageView iconView = (ImageView) view.findViewById(R.id.iconId);
        // The stored icon is used only when its file exists. A load that returns null falls back
        // as well.
        Bitmap icon = StoragePaths.exists(item.iconPath) ? IconScaler.loadBitmap(item.iconPath) : null;
        if (icon != null) {
            iconView.setImageBitmap(icon);
        } else {
            // getIdentifier returns 0 when no drawable has that name, and the app icon is shown
            // instead.
            int id = view.getResources().getIdentifier(item.iconDefault, "drawable",
                    view.getContext().getPackageName());
            iconView.setImageResource(id > 0 ? id : R.mipmap.ic_launcher_application);
        }
        ((TextView) view.findViewById(R.id.titleId)).setText(item.title);
        ((TextView) view.findViewById(R.id.summaryId)).setText(item.summary);
        // onClick reads the pick back from this tag.
        view.setTag(item);
    }
}
