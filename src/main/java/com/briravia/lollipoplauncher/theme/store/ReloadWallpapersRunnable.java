/*
 * Runnable that has the local wallpaper view prepare its wallpapers and then show them, in that
 * order.
 */
package com.briravia.lollipoplauncher.theme.store;

final class ReloadWallpapersRunnable implements Runnable {
	final WallpaperLocalView view;

	ReloadWallpapersRunnable(WallpaperLocalView localView) {
		this.view = localView;
	}

	@Override
	public final void run() {
		this.view.prepareWallpapers();
		this.view.showWallpapers();
	}
}
