/*
 * Starts applying the wallpaper on the pager's current page. It builds or fetches the page's load
 * state, shows the loading state, and hands the work to SetWallpaperRunnable on a new thread.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.support.v4.view.ViewPager;
import android.view.View;

final class SetWallpaperClickListener implements View.OnClickListener {

	/**
	 * Read by SetWallpaperRunnable from its own thread.
	 */
	PagerItemState selectedPhoto;
	final WallpaperViewPagerActivity activity;

	SetWallpaperClickListener(WallpaperViewPagerActivity pagerActivity) {
		this.activity = pagerActivity;
		
	}

	@Override
	public final void onClick(View v) {
		ViewPager pager = this.activity.viewPager;
		int selectedItem = pager.getCurrentItem();

		if (!this.activity.isRemote) {
			selectedPhoto = new PagerItemState(this.activity);
			selectedPhoto.loaded = true;
			selectedPhoto.path = this.activity.wallpaperPaths.get(selectedItem);
		} else {
			selectedPhoto = (PagerItemState) pager
					.getChildAt(selectedItem).getTag();
		}

		// A remote page that is still downloading is ignored.
		if (selectedPhoto.loaded) {
			this.activity.setLoading(true);

			new Thread(new SetWallpaperRunnable(this)).start();
		}
	}
}
