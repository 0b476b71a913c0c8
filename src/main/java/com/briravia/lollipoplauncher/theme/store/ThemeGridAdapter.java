/*
 * Fills the theme grid: each tile, reused or inflated from theme_grid_item, shows the theme's
 * label, a mark when it is the theme in use, and a preview decoded from its file path. Decoded
 * previews are cached by path for later binds until release frees them.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.model.ThemeItem;

import java.util.HashMap;
import java.util.List;

/**
 * Theme tiles: the preview image and the theme's name, marked when it is the theme in use.
 */
public class ThemeGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ThemeItem> themes;
    /**
     * Preview bitmaps by file path; a path whose decode failed maps to null, so it is decoded
     * again on its next bind.
     */
    private final HashMap<String, Bitmap> previews = new HashMap<String, Bitmap>();

    public ThemeGridAdapter(Context context, List<ThemeItem> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return this.themes.size();
    }

    @Override
    public Object getItem(int position) {
        return this.themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(this.context).inflate(R.layout.theme_grid_item, parent, false);
        ThemeItem theme = this.themes.get(position);
        TextView label = (TextView) view.findViewById(R.id.theme_label);
        label.setText(theme.label);
        // the theme in use has a mark before its name
        label.setCompoundDrawablesWithIntrinsicBounds(theme.selected ? R.drawable.theme_selected_mark : 0, 0, 0, 0);
        ImageView preview = (ImageView) view.findViewById(R.id.theme_preview);
        // With a null previewPath, get finds nothing and no decode is tried, so the tile shows
        // theme_preview_default.
        Bitmap bitmap = this.previews.get(theme.previewPath);
        if (bitmap == null && theme.previewPath != null) {
            bitmap = BitmapFactory.decodeFile(theme.previewPath);
            this.previews.put(theme.previewPath, bitmap);
        }
        if (bitmap != null) {
            preview.setImageBitmap(bitmap);
        } else {
            preview.setImageResource(R.drawable.theme_preview_default);
        }
        return view;
    }

    /** Frees the previews' bitmaps. */
    public void release() {
        // Run this once the grid no longer shows the tiles: a recycled bitmap still set on an
        // ImageView cannot be drawn. After the clear, the next getView decodes afresh.
        for (Bitmap bitmap : this.previews.values()) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        this.previews.clear();
    }
}
