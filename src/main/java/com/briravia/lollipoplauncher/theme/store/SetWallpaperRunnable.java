/*
 * Decodes the chosen wallpaper file in the background, applies it through WallpaperManager and
 * records it via WallpaperCropperActivity. It then finishes the pager activity with a result and
 * the extra order=finish. The file path comes from the listener's selectedPhoto. Low-memory
 * devices use a subsampled decode. Others decode full size and scale, falling back to the
 * subsampled decode on any exception or out-of-memory error.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.briravia.lollipoplauncher.theme.store.storage.WallpaperStorage;
import com.briravia.lollipoplauncher.theme.store.config.StoreConfigHelper;
import com.briravia.lollipoplauncher.util.Analytics;

import java.io.File;
import java.io.IOException;

final class SetWallpaperRunnable implements Runnable {

	final SetWallpaperClickListener listener;

	SetWallpaperRunnable(SetWallpaperClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Bitmap bitmap = null;
		try {
			// A memorySize below 1,000,000 picks the subsampled decode from the start.
			if (StoreConfigHelper.memorySize < 1000000L) {
				bitmap = decodeScaledBitmap();
			} else {
				bitmap = BitmapFactory.decodeFile(this.listener.selectedPhoto.path);
				bitmap = WallpaperStorage.scaleBitmap(bitmap);
			}
		} catch (Exception | OutOfMemoryError e) {
			// If this also throws, bitmap keeps whatever the first attempt had assigned, which may
			// be null.
			try {
				bitmap = decodeScaledBitmap();
			} catch (Exception e2) {
			}
		}

		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(this.listener.activity);
		// Asks for two screen widths by one screen height, for example 2160x1920 on a 1080x1920
		// screen.
		wallpaperManager.suggestDesiredDimensions(
				StoreConfigHelper.screenWidth * 2, StoreConfigHelper.screenHeight);

		// If every decode or the setting failed, nothing is set and the activity finishes with
		// RESULT_CANCELED (0), else with RESULT_OK (-1).
		int result = Activity.RESULT_CANCELED;
		if (bitmap != null) {
			try {
				wallpaperManager.setBitmap(WallpaperViewPagerActivity.prepareWallpaperBitmap(bitmap));
				WallpaperCropperActivity.recordAppliedWallpaper(this.listener.activity,
						Uri.fromFile(new File(this.listener.selectedPhoto.path)),
						false);
				result = Activity.RESULT_OK;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Intent resultIntent = new Intent();
		resultIntent.putExtra("order", "finish");
		this.listener.activity.setResult(result, resultIntent);
		this.listener.activity.finish();
		// The event is logged whether or not the wallpaper was set.
		Analytics.logEvent("LoPlay", "setWallpaper");
	}

	/**
	 * The sample size is the larger whole-number ratio of image to screen. For example, 3000x2000
	 * on a 1080x1920 screen gives max(2, 1) = 2, decoding at 1500x1000.
	 */
	private Bitmap decodeScaledBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(this.listener.selectedPhoto.path, options);

		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;

		if ((imageWidth > StoreConfigHelper.screenWidth)
				|| (imageHeight > StoreConfigHelper.screenHeight)) {
			options.inSampleSize = Math.max(
					imageWidth / StoreConfigHelper.screenWidth, imageHeight
							/ StoreConfigHelper.screenHeight);
		} else {
			options.inSampleSize = 1;
		}

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(this.listener.selectedPhoto.path, options);
	}
}
