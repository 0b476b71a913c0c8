/*
 * Handles the delete button of the wallpaper long-press dialog. It removes the picture and its
 * thumbnail from storage, reloads the grid's path list, redraws the grid and closes the dialog.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.briravia.lollipoplauncher.theme.store.storage.WallpaperStorage;

final class DeleteWallpaperClickListener implements DialogInterface.OnClickListener {
	private final View itemView;
	private final AlertDialog dialog;
	final WallpaperItemLongClickListener parent;

	DeleteWallpaperClickListener(WallpaperItemLongClickListener parent, View wallpaperView,
	                             AlertDialog alertDialog) {
		this.parent = parent;
		this.itemView = wallpaperView;
		this.dialog = alertDialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// The tag is the file name with .png removed, set by the grid adapter. That same base name
		// is deleted with .jpg and with .png.
		String name = this.itemView.getTag().toString();
		WallpaperStorage.deleteWallpaper(name + ".jpg");
		WallpaperStorage.deleteWallpaperThumbnail(name + ".png");
		// The list is reloaded before the notify call, so the grid's count matches storage when it
		// redraws.
		this.parent.view.wallpaperPaths = WallpaperStorage.listWallpapers();
		this.parent.view.adapter.notifyDataSetChanged();
		this.dialog.cancel();
	}
}
