/*
 * Click handler that finishes the given wallpaper pager activity, closing that screen on any click
 * of the view it is attached to.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
	final WallpaperViewPagerActivity activity;

	CloseActivityClickListener(WallpaperViewPagerActivity pagerActivity) {
		this.activity = pagerActivity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
