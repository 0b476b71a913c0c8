/*
 * A long press on any cell but the choose cell shows a dialog. Its delete button runs
 * DeleteWallpaperClickListener with the pressed view.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.briravia.lollipoplauncher.R;

final class WallpaperItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final WallpaperLocalView view;

	WallpaperItemLongClickListener(WallpaperLocalView localView) {
		this.view = localView;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View itemView,
	                                     int position, long id) {
		if (id != 0L) {
			AlertDialog dialog = new AlertDialog.Builder(this.view.activity).create();
			dialog.setTitle(this.view.activity.getString(R.string.deletewallpaper));
			dialog.setButton(this.view.activity.getString(R.string.delete),
					new DeleteWallpaperClickListener(this, itemView, dialog));
			dialog.show();
		}
		// Returns true even for the choose cell, so every long press is consumed and no ordinary
		// click follows it.
		return true;
	}
}
