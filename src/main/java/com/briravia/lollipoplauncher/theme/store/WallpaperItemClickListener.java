/*
 * Grid click handler. Id 0 is the choose cell and asks the view to choose a wallpaper. Other cells
 * open the pager activity with the cell's tag as fileName and request code 1.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WallpaperItemClickListener implements AdapterView.OnItemClickListener {
	final WallpaperLocalView view;

	WallpaperItemClickListener(WallpaperLocalView localView) {
		this.view = localView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View itemView,
	                              int position, long id) {
		if (id == 0L) {
			this.view.chooseWallpaper();
		} else {
			Intent intent = new Intent(
					this.view.activity, WallpaperViewPagerActivity.class);
			intent.putExtra("fileName", (String) itemView.getTag());
			this.view.activity.startActivityForResult(intent, 1);
		}
	}
}
