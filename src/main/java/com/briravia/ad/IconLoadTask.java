/*
 * Downloads one item's icon in the background through AppPicksConfigService.downloadIcon and sets
 * the result on the row's ImageView. It takes three strings: the icon URL, the package name, and
 * "true" or "false" for the changed flag. A null result clears the image.
 */
package com.briravia.ad;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.briravia.lollipoplauncher.theme.store.config.AppPicksConfigService;

public final class IconLoadTask extends AsyncTask {
	private ImageView imageView;
	final AppPicksAdapter adapter;

	@Override
	protected final Object doInBackground(Object... params) {
		String[] strings = (String[]) params;
		String appId = strings[1];
		String icon = strings[0];
		// Only the exact string "true" counts as a changed icon.
		boolean iconChanged = TextUtils.equals(strings[2], "true");
		return AppPicksConfigService.downloadIcon(icon, appId, iconChanged);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Bitmap bitmap = (Bitmap) obj;
		// Each row is inflated anew (AppPicksAdapter.getView), so the view is still this item's.
		if (this.imageView != null) {
			this.imageView.setImageBitmap(bitmap);
		}
	}

	public IconLoadTask(AppPicksAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public final void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
