/*
 * One-shot receiver: on any broadcast it reloads the local wallpaper list, redraws the grid,
 * unregisters the view's refreshReceiver and then calls onWallpapersRefreshed.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briravia.lollipoplauncher.theme.store.storage.WallpaperStorage;

final class WallpaperRefreshReceiver extends BroadcastReceiver {

	final WallpaperLocalView view;

	WallpaperRefreshReceiver(WallpaperLocalView localView) {
		this.view = localView;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		this.view.wallpaperPaths = WallpaperStorage.listWallpapers();
		this.view.adapter.notifyDataSetChanged();
		// Unregisters the receiver stored on the view, which must be this instance for the
		// one-shot behaviour to hold.
		this.view.activity.unregisterReceiver(this.view.refreshReceiver);
		this.view.onWallpapersRefreshed();
	}
}
