/*
 * Click handler that tells the pager adapter its data changed. Since the adapter returns
 * POSITION_NONE for every page, each page is rebuilt and its load starts again.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.view.View;

final class RefreshAdapterClickListener implements View.OnClickListener {
	final WallpaperViewPagerActivity activity;
	private final WallpaperPagerAdapter adapter;

	RefreshAdapterClickListener(WallpaperViewPagerActivity pagerActivity,
	                            WallpaperPagerAdapter pagerAdapter) {
		this.activity = pagerActivity;
		this.adapter = pagerAdapter;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.notifyDataSetChanged();
	}
}
