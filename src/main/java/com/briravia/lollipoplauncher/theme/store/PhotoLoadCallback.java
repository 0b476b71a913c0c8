/*
 * Finishes a Picasso load of a remote wallpaper page. When the file was already local, success
 * marks the page ready at once. Otherwise it starts SaveImageTask to write the file to the local
 * path first.
 */
package com.briravia.lollipoplauncher.theme.store;

/**
 * Image library callback: onError() reports failure, onSuccess() success.
 */
final class PhotoLoadCallback implements com.squareup.picasso.Callback {
	final WallpaperPagerAdapter adapter;
	private final boolean exists;
	private final PagerItemState photoItem;
	private final String path;

	PhotoLoadCallback(WallpaperPagerAdapter pagerAdapter,
	                  boolean downloaded, String localPath, PagerItemState photoItem) {
		this.adapter = pagerAdapter;
		this.exists = downloaded;
		this.path = localPath;
		this.photoItem = photoItem;
	}

	@Override
	public final void onError() {
		this.adapter.activity.onLoadFailed();
	}

	@Override
	public final void onSuccess() {
		// Picasso only displayed the remote image, so the file is downloaded to path before the
		// page counts as loaded.
		if (!this.exists) {
			SaveImageTask saveTask = new SaveImageTask(
					this.adapter.activity);
			saveTask.setImageUrl(this.adapter.activity.wallpaperInfo.url);
			saveTask.execute(new String[] { this.path });
			saveTask.setPhotoItem(this.photoItem);
		} else {
			this.photoItem.loaded = true;

			this.adapter.activity.setLoading(false);
		}
	}
}
