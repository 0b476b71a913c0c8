/*
 * Loads a remote wallpaper on low-memory devices. In the background it makes sure the picture
 * exists at a local path, downloading it when needed. On the main thread it then decodes the file
 * at reduced size into the page's image view. The result string is either that path or the marker
 * "Error", which sends the activity to onLoadFailed. On success it records the path in the view's
 * PagerItemState, marks it loaded, shows the description and ends the loading state.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.storage.WallpaperStorage;
import com.briravia.lollipoplauncher.theme.store.config.StoreConfigHelper;
import com.briravia.lollipoplauncher.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

final class LoadPhotoTask extends AsyncTask<String, Void, String> {

	/**
	 * Set by setImageView before execute; its tag must be the page's PagerItemState.
	 */
	private ImageView imageView;
	final WallpaperViewPagerActivity activity;

	LoadPhotoTask(WallpaperViewPagerActivity pagerActivity) {
		this.activity = pagerActivity;
	}

	@Override
	protected final String doInBackground(String... params) {
		return downloadPhoto(params);
	}

	@Override
	protected final void onPostExecute(String result) {
		// downloadPhoto returns this marker on any failure.
		if (result.equals("Error")) {
			this.activity.onLoadFailed();
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(result, options);

			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;

			// The sample size is the larger whole-number ratio of image to screen. For example,
			// 2160x3840 on a 1080x1920 screen gives max(2, 2) = 2 and decodes at 1080x1920. Ratios
			// below 2 on both axes round down to 1, so the full size is decoded.
			if ((imageWidth > StoreConfigHelper.screenWidth)
					|| (imageHeight > StoreConfigHelper.screenHeight)) {
				options.inSampleSize = Math.max(
						imageWidth / StoreConfigHelper.screenWidth, imageHeight
								/ StoreConfigHelper.screenHeight);
			} else {
				options.inSampleSize = 1;
			}

			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(result, options);

			// When the decode yields null, the thumbnail, the unloaded state and the loading state
			// all stay as they were.
			if (bitmap != null) {
				this.imageView.setImageBitmap(bitmap);
				PagerItemState photoItem = (PagerItemState) this.imageView
						.getTag();
				photoItem.path = result;
				photoItem.loaded = true;

				if (this.activity.wallpaperInfo.description != null) {
					TextView textView = (TextView) this.activity
							.findViewById(R.id.description);
					textView.setText(this.activity.wallpaperInfo.description);
				}

				this.activity.setLoading(false);
			}
		}
	}

	public final void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Returns paths[0] at once when the file is already cached. Otherwise it streams the URL from
	 * the activity's wallpaperInfo into that file in 1 KB chunks.
	 */
	private String downloadPhoto(String... paths) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;

		if (new File(paths[0]).exists()) {
			return paths[0];
		} else {
			try {
				Pair remotePhotoPair = WallpaperStorage.openConnection(this.activity,
						Uri.parse(this.activity.wallpaperInfo.url));
				input = (InputStream) remotePhotoPair.first;
				connection = (HttpURLConnection) remotePhotoPair.second;

				if (input != null) {
					output = new FileOutputStream(new File(paths[0]));
					int count = 0;
					byte[] buffer = new byte[1024];
					while ((count = input.read(buffer)) > 0) {
						output.write(buffer, 0, count);
					}
					output.flush();
					return paths[0];
				} else {
					// A null stream is treated like a failed download, so the catch branch runs.
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A download cut short leaves no part of the picture, so a later load fetches it again.
				new File(paths[0]).delete();
			} finally {
				// Streams and connection are released after both success and failure.
				StreamUtils.closeQuietly(input);
				StreamUtils.closeQuietly(output);

				if (connection != null) {
					connection.disconnect();
				}
			}

			return "Error";
		}
	}
}
