/*
 * Opens the crop screen for the wallpaper on the pager's current page, passing its file as a file
 * URI and asking for a result with request code 1.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;

final class CropWallpaperClickListener implements View.OnClickListener {
	final WallpaperViewPagerActivity activity;
	PagerItemState selectedPhoto;

	CropWallpaperClickListener(WallpaperViewPagerActivity pagerActivity) {
		this.activity = pagerActivity;
	}

	@Override
	public final void onClick(View view) {
		ViewPager pager = this.activity.viewPager;
		int selectedItem = pager.getCurrentItem();

		// Local wallpapers are always ready, so a fresh state is built from the path list. In
		// remote mode the pager holds one page, and the state comes from that page view's tag.
		if (!this.activity.isRemote) {
			this.selectedPhoto = new PagerItemState(this.activity);
			this.selectedPhoto.loaded = true;
			this.selectedPhoto.path = this.activity.wallpaperPaths
					.get(selectedItem);
		} else {
			this.selectedPhoto = (PagerItemState) pager.getChildAt(selectedItem)
					.getTag();
		}

		// Nothing happens while a remote picture is still loading.
		if ((this.selectedPhoto != null) && (this.selectedPhoto.loaded)) {
			Intent intent = new Intent(this.activity,
					WallpaperCropperActivity.class);
			intent.setData(Uri.fromFile(new File(this.selectedPhoto.path)));
			this.activity.startActivityForResult(intent, 1);
		}
	}
}
