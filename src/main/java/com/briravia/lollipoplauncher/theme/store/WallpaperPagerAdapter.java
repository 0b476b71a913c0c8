/*
 * Builds one zoomable PhotoView per page and tags it with a PagerItemState that the click
 * listeners read. In remote mode one page shows the activity's wallpaperInfo: low-memory devices
 * run LoadPhotoTask, others load through Picasso with PhotoLoadCallback. In local mode each page
 * shows wallpaperPaths[position] and is loaded at once. POSITION_NONE makes notifyDataSetChanged
 * rebuild every page.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.storage.WallpaperStorage;
import com.briravia.lollipoplauncher.theme.store.config.StoreConfigHelper;
import com.briravia.photoview.PhotoView;

import java.io.File;

final class WallpaperPagerAdapter extends PagerAdapter {
	final WallpaperViewPagerActivity activity;

	WallpaperPagerAdapter(WallpaperViewPagerActivity pagerActivity) {
		this.activity = pagerActivity;
	}

	@Override
	public final int getCount() {
		// Remote mode always shows exactly one page.
		if (this.activity.isRemote) {
			return 1;
		}

		// A null list yields no pages.
		return this.activity.wallpaperPaths == null ? 0 : this.activity.wallpaperPaths.size();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// Each page object is its PhotoView, so removing the object removes the page.
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Falls back to the activity as the view's context when the container gives none.
		Context context = container == null ? null : container.getContext();
		if (context == null) {
			context = this.activity;
		}

		PhotoView photoView = new PhotoView(context);
		PagerItemState photoItem = new PagerItemState(this.activity);
		photoView.setTag(photoItem);

		if (this.activity.isRemote) {
			Uri wallpaperUri = Uri.parse(this.activity.wallpaperInfo.url);
			// Local cache path for the URL; the download from LoadPhotoTask or SaveImageTask fills
			// this file.
			String filePath = WallpaperStorage.getLocalPath(wallpaperUri);

			// The thumbnail is shown first, and the page state stays unloaded until LoadPhotoTask
			// finishes.
			if (StoreConfigHelper.memorySize < 1000000L) {
				Bitmap bitmap = BitmapFactory.decodeFile(this.activity.wallpaperInfo.thumbnailPath);
				photoView.setImageBitmap(bitmap);

				LoadPhotoTask loadPhotoTask = new LoadPhotoTask(
						this.activity);
				loadPhotoTask.setImageView(photoView);
				loadPhotoTask.execute(new String[] { filePath });
			} else {
				boolean isDownloadedToLocal = false;
				Uri imageUri;

				// A file that was downloaded earlier loads from disk, and the callback then marks
				// the page ready without downloading again.
				if (new File(filePath).exists()) {
					isDownloadedToLocal = true;
					imageUri = Uri.fromFile(new File(filePath));
				} else {
					imageUri = wallpaperUri;
				}

				// Set before the load, so the page state points at the cache file that the
				// download fills.
				photoItem.path = filePath;
				Drawable thumbnail = BitmapDrawable
						.createFromPath(this.activity.wallpaperInfo.thumbnailPath);

				if (this.activity.wallpaperInfo.description != null) {
					TextView textView = (TextView) this.activity.findViewById(R.id.description);
					textView.setText(this.activity.wallpaperInfo.description);
				}

				com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(container.getContext())
						.load(imageUri);
				// A missing or unreadable thumbnail gives null, so no placeholder is used.
				if (thumbnail == null) {
					requestCreator.noPlaceholder();
				} else {
					requestCreator.placeholder(thumbnail);
				}

				requestCreator.into(photoView, new PhotoLoadCallback(this,
						isDownloadedToLocal, filePath, photoItem));
			}
		} else {
			photoItem.path = this.activity.wallpaperPaths.get(position);
			// Local files need no download, so the page is ready at once.
			photoItem.loaded = true;

			if (StoreConfigHelper.memorySize < 1000000L) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(photoItem.path, options);

				int imageWidth = options.outWidth;
				int imageHeight = options.outHeight;

				// Same whole-number sampling as LoadPhotoTask. For example, 1500x2500 on a
				// 1080x1920 screen gives max(1, 1) = 1, so the full size is decoded.
				if ((imageWidth > StoreConfigHelper.screenWidth)
						|| (imageHeight > StoreConfigHelper.screenHeight)) {
					options.inSampleSize = Math.max(
							imageWidth / StoreConfigHelper.screenWidth, imageHeight
							/ StoreConfigHelper.screenHeight);
				} else {
					options.inSampleSize = 1;
				}

				options.inJustDecodeBounds = false;
				photoView.setImageBitmap(BitmapFactory.decodeFile(
						photoItem.path, options));
			} else {
				com.squareup.picasso.Picasso.with(container.getContext())
						.load(Uri.fromFile(new File(photoItem.path))).noPlaceholder()
						.into(photoView);
			}
		}

		// Pages fill the container.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public final int getItemPosition(Object object) {
		// Every page is reported as changed, so notifyDataSetChanged destroys and rebuilds all
		// pages and restarts their loads.
		return POSITION_NONE;
	}
}
