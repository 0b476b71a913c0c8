/*
 * Used after Picasso has shown a remote wallpaper. PhotoLoadCallback sets the URL, starts the task
 * with the local path and then sets the item state.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.os.AsyncTask;

import com.briravia.lollipoplauncher.theme.store.storage.WallpaperStorage;

/**
 * Downloads a remote wallpaper to params[0], then marks the item ready and ends the loading state.
 */
final class SaveImageTask extends AsyncTask<String, Void, Void> {

	final WallpaperViewPagerActivity activity;
	/**
	 * Must be set before execute, since doInBackground reads it.
	 */
	private String imageUrl = null;
	private PagerItemState photoItem = null;

	SaveImageTask(WallpaperViewPagerActivity pagerActivity) {
		this.activity = pagerActivity;
	}

	@Override
	protected final Void doInBackground(String... params) {
		WallpaperStorage.download(this.activity,
				this.imageUrl, params[0]);
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		// This runs on the main thread after being posted there. PhotoLoadCallback sets photoItem
		// on that same thread right after execute, so the field is set by then. The item is marked
		// loaded without checking the download.
		this.photoItem.loaded = true;
		this.activity.setLoading(false);
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setPhotoItem(PagerItemState photoItem) {
		this.photoItem = photoItem;
	}
}
