/*
 * Adapts the activity's picks list to rows showing an icon, title and summary, reading the
 * activity's field directly on every call. Icons come from a file already on disk, decoded once
 * per package and kept in memory, or, when no file exists, from a background IconLoadTask; any
 * failure shows the default launcher icon. Each row carries its item as a tag plus an
 * ItemClickListener that opens it.
 */
package com.briravia.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.IconScaler;
import com.briravia.lollipoplauncher.util.StoragePaths;

import java.io.File;
import java.util.HashMap;

public final class AppPicksAdapter extends BaseAdapter {
	
	final AdAppRecommendActivity activity;
	/**
	 * Maps a package name to a one-element Bitmap array; entries stay for the adapter's lifetime.
	 */
	private HashMap bitmapCache;
	private AppPickItem currentItem;

	public AppPicksAdapter(AdAppRecommendActivity activity, Context context) {
		super();
		this.bitmapCache = new HashMap();
		this.activity = activity;
		// Replaces the inflater that the activity set in onCreate with one from the given context.
		this.activity.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return this.activity.picks.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.picks.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		this.currentItem = (AppPickItem) this.activity.picks.get(position);
		// A fresh row is inflated on every call and the recycled view is ignored, so a row never
		// shows an icon left by another item.
		View row = this.activity.inflater.inflate(R.layout.pick_listview_row, parent, false);
		
		ImageView iconView = (ImageView) row.findViewById(R.id.iconId);
		if (iconView != null) {
			AppPickItem item = this.currentItem;
			try {
				// Three cases: a cached file is decoded, a remote icon is fetched in the
				// background, or the default icon is shown.
				if (StoragePaths.exists(item.iconPath )) {
					try {
						Bitmap bitmap = loadIcon(item.pkgName, item.iconPath);
						// A null bitmap means the file could not be decoded; deleting it lets the
						// icon be fetched again on a later call.
						if (bitmap == null) {
							iconView.setImageResource(R.mipmap.ic_launcher_application);
							StoragePaths.deleteFile(item.iconPath);
						} else {
							iconView.setImageBitmap(bitmap);
						}
					} catch (OutOfMemoryError oom) {
						// Out of memory while decoding falls back to the default icon after
						// requesting garbage collection.
						System.gc();
						iconView.setImageResource(R.mipmap.ic_launcher_application);
					}
				} else if (item.icon != null) {
					IconLoadTask loader = new IconLoadTask(this);
					loader.setImageView(iconView);
					loader.execute(new String[] { item.icon, item.pkgName,
							String.valueOf(item.iconChanged) });
				} else {
					iconView.setImageResource(R.mipmap.ic_launcher_application);
				}
			} catch (OutOfMemoryError oom) {
				System.gc();
				iconView.setImageResource(R.mipmap.ic_launcher_application);
			} catch (Exception e) {
				iconView.setImageResource(R.mipmap.ic_launcher_application);
			}
		}
		TextView titleView = (TextView) row.findViewById(R.id.titleId);
		TextView summaryView = (TextView) row.findViewById(R.id.summaryId);
		titleView.setText(this.currentItem.title);
		summaryView.setText(this.currentItem.summary);
		// ItemClickListener reads the item back from this tag.
		row.setTag(this.currentItem);
		row.setOnClickListener(new ItemClickListener(this));
		return row;
	}

	private Bitmap loadIcon(String pkgName, String iconPath) {
		// The cache slot stays null after a failed decode, so a later call tries the file again.
		Bitmap bitmaps[] = (Bitmap[]) this.bitmapCache.get(pkgName);
		if (bitmaps == null) {
			bitmaps = new Bitmap[1];
			this.bitmapCache.put(pkgName, bitmaps);
		}
		if (bitmaps[0] == null) {
			bitmaps[0] = IconScaler.loadBitmap(iconPath);
			if (bitmaps[0] == null) {
				try {
					(new File(iconPath)).delete();
				} catch (Exception e) {

				}
			}
		}
		return bitmaps[0];

	}
}
