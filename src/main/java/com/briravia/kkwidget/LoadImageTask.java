/*
 * Loads one pick's icon off the main thread and shows it in an image view held only weakly.
 * doInBackground decodes through PicksWidget.decodeBitmap; onPostExecute, on the main thread,
 * falls back to a drawable named by the item or the launcher icon, then installs the click
 * listener.
 */
package com.briravia.kkwidget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.briravia.ad.AppPickItem;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.widget.RecyclingImageView;
import com.briravia.lollipoplauncher.widget.ScaledBitmapDrawable;

import java.lang.ref.WeakReference;

final class LoadImageTask extends AsyncTask {
	
	final PicksWidget widget;
	AppPickItem item;
	/**
	 * Weak so a pending task does not keep a removed image view alive; once cleared, the result is
	 * dropped.
	 */
	final WeakReference viewRef;

	@Override
	protected final Object doInBackground(Object... param) {
		return item == null ? null : PicksWidget.decodeBitmap(item);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap iconBitmap = (Bitmap) result;
		super.onPostExecute(iconBitmap);

		RecyclingImageView view = (RecyclingImageView) viewRef.get();
		if (view != null) {
			// Java binds && tighter than ||, so this reads: a decoded bitmap, or an item whose
			// iconDefault is non-empty.
			boolean hasIcon = iconBitmap != null || item != null 
					&& !item.iconDefault.isEmpty();
			if (hasIcon) {
				view.setOnClickListener(new ItemClickListener(this));
			}
			
			boolean setDef = iconBitmap == null && item != null;
			if (setDef) {
				int iconId = R.mipmap.ic_launcher_application;
				if (item.iconDefault != null) {
					Resources res = widget.getResources();
					String pkgName = widget.context.getPackageName();
					
					// getIdentifier returns 0 when no drawable has that name, so the launcher icon
					// stays the fallback.
					int resId = res.getIdentifier(item.iconDefault, "drawable", pkgName);
					if (resId > 0) {
						iconId = resId;
					}
				}
				
				iconBitmap = ((BitmapDrawable) widget.getResources().getDrawable(
						iconId)).getBitmap();
			}
			
			view.setImageDrawable(new ScaledBitmapDrawable(widget.getResources(), iconBitmap));
		}

	}

	public LoadImageTask(PicksWidget widget, RecyclingImageView imageView,
			AppPickItem item) {
		this.widget = widget;
		this.item = item;
		viewRef = new WeakReference(imageView);
	}

}
