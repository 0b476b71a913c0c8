package com.briravia.lollipoplauncher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.util.ArrayList;

/**
 * The items of a drawer page's grid: drawer folders (FolderIcon) and apps (their icon and label).
 * A tap on either goes to the Launcher's onClick, which opens the folder or starts the app (the
 * view's tag); a long press on an app drags it out of the drawer. A grid page's items are its
 * cells; a list page's items are rows.
 */
final class AppsGridAdapter extends BaseAdapter {
    private static final int TYPE_APP = 0;
    private static final int TYPE_FOLDER = 1;

    private final ArrayList items;
    private final Launcher launcher;
    private final AppsCustomizePagedView pagedView;
    private final AppsGridView grid;
    private final LayoutInflater inflater;
    /** The layout of an app: a grid cell or a list row. */
    private final int appLayout;

    /** The items of a grid page: folders, then apps. */
    AppsGridAdapter(ArrayList items, Launcher launcher, AppsCustomizePagedView pagedView, AppsGridView grid) {
        this(items, launcher, pagedView, grid, LayoutInflater.from(launcher), R.layout.apps_customize_item);
    }

    /** The rows of a list page. */
    AppsGridAdapter(AppsTabPage page, ArrayList items) {
        this(items, page.launcher, page.appsView, page.grid, page.inflater, R.layout.apps_customize_list_item);
    }

    private AppsGridAdapter(ArrayList items, Launcher launcher, AppsCustomizePagedView pagedView, AppsGridView grid,
            LayoutInflater inflater, int appLayout) {
        this.items = items;
        this.launcher = launcher;
        this.pagedView = pagedView;
        this.grid = grid;
        this.inflater = inflater;
        this.appLayout = appLayout;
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Folders and apps use different view types, so a recycled convertView is always of the
        // same kind as the item; the casts below depend on this.
        return getItem(position) instanceof FolderInfo ? TYPE_FOLDER : TYPE_APP;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View view;
        if (item instanceof FolderInfo) {
            FolderIcon icon = (FolderIcon) (convertView != null ? convertView
                    : this.inflater.inflate(R.layout.folder_icon, parent, false));
            icon.applyFromFolderInfo((FolderInfo) item);
            view = icon;
        } else {
            AppInfo app = (AppInfo) item;
            TextView text = (TextView) (convertView != null ? convertView
                    : this.inflater.inflate(this.appLayout, parent, false));
            // Scaled only when the view is inflated; a recycled view is already scaled, and
            // scaling it again would compound the size.
            if (convertView == null) {
                // the drawer's text size and icon size from the settings
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        text.getTextSize() * SettingsPreferences.getDrawerTextSize(this.launcher));
            }
            // When the app has no bitmap of its own, the icon cache supplies it.
            Bitmap icon = app.iconBitmap != null ? app.iconBitmap : this.launcher.iconCache.getIcon(app.componentName);
            BitmapDrawable drawable = new BitmapDrawable(this.launcher.getResources(), IconDecorator.decorate(this.launcher,
                    icon, false, SettingsPreferences.getDrawerIconScale(this.launcher) * SettingsPreferences.getIconScale(this.launcher)));
            // A list row has its icon on the left; a grid cell has it above the label.
            if (this.appLayout == R.layout.apps_customize_list_item) {
                text.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                text.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            text.setText(app.title);
            text.setTag(app);
            // The view is registered on every bind, recycled views included.
            this.pagedView.addDraggable(text, true);
            view = text;
        }
        view.setOnClickListener(this.launcher);
        // cellHeight is 0 until configure runs; until then the layout's own height is kept.
        if (this.grid.cellHeight > 0) {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.grid.cellHeight));
        }
        return view;
    }
}
