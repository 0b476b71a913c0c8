/*
 * Click handler that selects tab index 1 of the wallpaper tab activity; the sibling local listener
 * selects index 0.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.view.View;

final class OnlineWallpapersTabListener implements View.OnClickListener {
	final WallpaperTabActivity activity;

	OnlineWallpapersTabListener(WallpaperTabActivity tabActivity) {
		this.activity = tabActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.selectTab(1);
	}
}
