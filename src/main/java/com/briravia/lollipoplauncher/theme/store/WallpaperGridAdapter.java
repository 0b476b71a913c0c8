/*
 * Grid adapter for local wallpapers. Position 0 is a choose cell, and each later position p shows
 * the file at wallpaperPaths[p - 1] through Picasso in a fixed-size cell. It reads the owner's
 * wallpaperPaths on every call, so the owner must replace the list and call notifyDataSetChanged
 * together. Item ids equal positions, and the click listeners use id 0 to spot the choose cell.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.config.StoreConfigHelper;

import java.io.File;

final class WallpaperGridAdapter extends BaseAdapter {
	int columns;
	int itemHeight;
	int itemWidth;
	final WallpaperLocalView owner;

	WallpaperGridAdapter(WallpaperLocalView wallpaperView) {
		this.owner = wallpaperView;
		this.columns = wallpaperView.getContext().getResources().getInteger(R.integer.theme_gire_wallpaper_column);
		// Width is the screen width minus 10 dp per gap, with columns + 1 gaps, split over the
		// columns. For example, 1080 px, 3 columns and density 3 give (1080 - 120) / 3 = 320 px
		// wide and 256 px tall.
		this.itemWidth = (int) ((StoreConfigHelper.screenWidth - 10 * (this.columns + 1) * StoreConfigHelper.density) / this.columns);
		this.itemHeight = (int) (this.itemWidth * 0.8F);
	}

	@Override
	public final int getCount() {
		// One extra for the choose cell, so an empty list still shows one cell.
		return 1 + this.owner.wallpaperPaths.size();
	}

	@Override
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		boolean keepView = true;
		if (convertView == null) {
			if (position == 0) {
				convertView = LayoutInflater.from(this.owner.activity).inflate(
						R.layout.play_wallpaper_choose_item, parent, false);
			} else {
				convertView = LayoutInflater.from(this.owner.activity).inflate(
						R.layout.play_wallpaper_item, parent, false);
			}
			// The height is forced so every cell keeps the 0.8 ratio, whatever the layout
			// declares.
			convertView.getLayoutParams().height = this.itemHeight;
		}
		// A recycled view of the wrong kind is replaced by a fresh view of the position's kind
		if (!bindWallpaper(convertView, position)) {
			// Wallpaper positions get a new view; the choose cell gets one when it was given a
			// wallpaper's view.
			if (position != 0 || convertView.findViewById(R.id.wallpaperitem) != null) {
				keepView = false;
			}
			if (!keepView) {
				convertView = LayoutInflater.from(this.owner.activity).inflate(position == 0
						? R.layout.play_wallpaper_choose_item : R.layout.play_wallpaper_item, parent, false);
				convertView.getLayoutParams().height = this.itemHeight;
				bindWallpaper(convertView, position);
			}
		}
		return convertView;
	}

	/**
	 * Returns false for position 0 and for a view without the wallpaperitem image; getView then
	 * knows the view cannot show a wallpaper.
	 */
	private boolean bindWallpaper(View itemView, int position) {
		if (position != 0) {
			ImageView imageView = (ImageView) itemView.findViewById(R.id.wallpaperitem);
			if (imageView != null) {
				com.squareup.picasso.Picasso.with(this.owner.activity).load(Uri.fromFile(new File(this.owner.wallpaperPaths
						.get(position - 1)))).resize(this.itemWidth, this.itemHeight).centerCrop()
						.placeholder(this.owner.placeholder).into(imageView);
				// The tag is the file name minus .png, read later by the click and delete
				// listeners. replace removes every .png occurrence in the name.
				itemView.setTag(new File(this.owner.wallpaperPaths.get(position - 1))
						.getName().replace(".png", ""));
				return true;
			}
		}
		return false;
	}
}
