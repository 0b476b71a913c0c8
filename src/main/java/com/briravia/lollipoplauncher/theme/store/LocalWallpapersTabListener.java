/*
 * Click handler that selects tab index 0 of the wallpaper tab activity; the sibling online
 * listener selects index 1.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.view.View;

final class LocalWallpapersTabListener implements View.OnClickListener {
	final WallpaperTabActivity activity;

	LocalWallpapersTabListener(WallpaperTabActivity tabActivity) {
		this.activity = tabActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.selectTab(0);
	}
}
