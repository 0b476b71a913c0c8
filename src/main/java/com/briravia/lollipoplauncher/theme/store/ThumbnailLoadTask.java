/*
 * Loads a bitmap from a URI string off the main thread through WpaperConfigService, using the
 * loader context's Context. It then puts the bitmap into an image view held only weakly, so a view
 * that has gone is skipped.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.briravia.lollipoplauncher.theme.store.config.WpaperConfigService;

import java.lang.ref.WeakReference;

public final class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * Null when no view was given; onPostExecute then does nothing.
	 */
	private WeakReference<ImageView> imageView;
	
	final WallpaperLoaderContext loaderContext;

	@Override
	protected final Bitmap doInBackground(String... params) {
		return WpaperConfigService.loadBitmap(
				this.loaderContext.context, Uri.parse(params[0]));
	}

	@Override
	protected final void onPostExecute(Bitmap result) {
		// A null result is also set, which clears the view's image.
		if (this.imageView != null && this.imageView.get() != null) {
			this.imageView.get().setImageBitmap(result);
		}
	}
	
	public ThumbnailLoadTask(WallpaperLoaderContext context) {
		this.loaderContext = context;
	}
	
	public final void setImageView(ImageView imageView) {
		if (imageView == null) {
			this.imageView = null;
		} else {
			this.imageView = new WeakReference<ImageView>(imageView);
		}
	}
}
