/*
 * Per-page load state kept as a view tag: path is the picture's file, and loaded turns true once
 * it can be applied.
 */
package com.briravia.lollipoplauncher.theme.store;

final class PagerItemState {
	public boolean loaded;
	public String path;
	final WallpaperViewPagerActivity activity;

	PagerItemState(WallpaperViewPagerActivity pagerActivity) {
		this.activity = pagerActivity;
		this.path = null;
		this.loaded = false;
	}
}
