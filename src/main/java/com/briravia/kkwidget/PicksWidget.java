/*
 * Launcher widget showing four recommended-app icons at a time from the static items list, which
 * it shares with LoadItemsTask and PicksWidgetReceiver. rotate picks a random start, fills the
 * four views through LoadImageTask and animates them; RotateTask repeats it through the handler,
 * gated by the tick counter. Attaching starts rotation and registers the receiver for screen on,
 * screen off and picks updates; detaching cancels pending tasks, unregisters the receiver and
 * resets tick to -1 so the next run rotates at once.
 */
package com.briravia.kkwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.briravia.ad.AppPickItem;
import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.config.AppPicksConfigService;
import com.briravia.lollipoplauncher.util.IconScaler;
import com.briravia.lollipoplauncher.util.StoragePaths;
import com.briravia.lollipoplauncher.widget.RecyclingImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public final class PicksWidget extends BaseWidgetView {

	private RecyclingImageView image1;
	private RecyclingImageView image2;
	private RecyclingImageView image3;
	private RecyclingImageView image4;
	private ImageView downButton;
	private Animation picksAnimation;
	
	/**
	 * Static, so every widget instance shares one list and each constructor replaces it.
	 */
	static ArrayList items;
	public static final View.OnTouchListener touchListener = new PicksTouchListener();
	BroadcastReceiver screenReceiver = new PicksWidgetReceiver(this);
	int index = 0;

	/**
	 * 1-based start of the group last shown, so the next group starts elsewhere.
	 */
	private int lastIndex = 0;
	private int nextIndex = 0;

	Handler handler = new Handler();
	Runnable rotateTask = new RotateTask(this);
	Runnable refreshTask = new RefreshTask(this);

	int tick = -1;

	Context context;

	public PicksWidget(Context context) {
		super(context);
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.picks_widget, this);
		items = new ArrayList();

		image1 = (RecyclingImageView) this.findViewById(R.id.img_1);
		image2 = (RecyclingImageView) this.findViewById(R.id.img_2);
		image3 = (RecyclingImageView) this.findViewById(R.id.img_3);
		image4 = (RecyclingImageView) this.findViewById(R.id.img_4);
		downButton = (ImageView) this.findViewById(R.id.img_down_onclick_5);

		image1.setOnTouchListener(touchListener);
		image2.setOnTouchListener(touchListener);
		image3.setOnTouchListener(touchListener);
		image4.setOnTouchListener(touchListener);
		
		downButton.setOnClickListener(new DownClickListener(this));
		
		//取出动画
		picksAnimation = AnimationUtils.loadAnimation(this.context, R.anim.picks_anim);
		
		// Runs on this thread, not a new one, so items holds the loaded picks when the constructor
		// returns.
		new LoadItemsTask(this).run();
	}
	
	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus){
			if(handler != null && rotateTask != null) {
				// Each focus gain moves tick one step; rotate proceeds only once tick has left
				// 0..20.
				tick++;
				handler.post(rotateTask);
			}
		}
		else if (!hasWindowFocus){
			if(handler != null && rotateTask != null) {
				handler.removeCallbacks(rotateTask);
			}
		}
			
	}
	
	@Override
	protected final void onAttachedToWindow() {
		
		if(handler != null && rotateTask != null) {
			handler.post(rotateTask);
		}

		IntentFilter powerOffFilter = new IntentFilter(
		        Intent.ACTION_SCREEN_OFF);
		IntentFilter powerOnFilter = new IntentFilter(
		        Intent.ACTION_SCREEN_ON);
		context.registerReceiver(screenReceiver, powerOnFilter);
		context.registerReceiver(screenReceiver, powerOffFilter);
		context.registerReceiver(screenReceiver, new IntentFilter("com.briravia.lollipoplauncher.ACTION_UPDATE_APP_PICKS"));
		
		super.onAttachedToWindow();
	}
	
	@Override
	protected final void onDetachedFromWindow() {

		if(handler != null) {
			if(rotateTask != null) {
				handler.removeCallbacks(rotateTask);
			}
			if(refreshTask != null) {
				handler.removeCallbacks(refreshTask);
			}
		}
		
		context.unregisterReceiver(screenReceiver);
		
		tick = -1;
		
		super.onDetachedFromWindow();
	}

	/**
	 * Returns whether the icons changed. A successful pass resets tick to 0, so later calls return
	 * false until tick is pushed outside 0..20, e.g. reset to -1 by detach or a picks update, or
	 * raised to 21 by focus gains and screen-on events.
	 */
	final boolean rotate() {
		// rotates only while the tick counter is outside 0..20
		if (tick >= 0 && tick <= 20) {
			return false;
		} else {
			tick = 0;
		}
		
		image1.setColorFilter(null);
		image2.setColorFilter(null);
		image3.setColorFilter(null);
		image4.setColorFilter(null);
		
		
		// 加入数组的所有元素个数+1，是一个随机的数
		int startIndex = (new Random())
				.nextInt(items.size() <= 0 ? 1 : items.size()) + 1;

		// 如果nextPage跟前一页重复,取另一页
		if (startIndex == lastIndex) {
			// startIndex is 1-based in 1..size, or 1 for an empty list; repeating the last start
			// steps back one, wrapping 1 to size, e.g. size 5, last 3, drawn 3 gives 2.
			if (startIndex == 1) {
				startIndex = items.size();
			} else {
				startIndex--;
			}
		}
		nextIndex = startIndex;
		lastIndex = startIndex;
		AppPickItem item;
		// 如果在一个随机的数上面+0、1|0、2|0、3 组成4个数,一组
		for (int i = 1; i <= 4; i++) {
			// Wraps past the end, so with 5 items and start 4 the views get items 4, 5, 1, 2; with
			// fewer than four items, entries repeat.
			if (nextIndex == items.size() + 1) {
				nextIndex = 1;
			}
			try {
				// With an empty list the index is out of range, and the catch leaves that view
				// unchanged.
				item = (AppPickItem) items.get(nextIndex - 1);
				if (i == 1) {
					loadImage(image1, item);
				} else if (i == 2) {
					loadImage(image2, item);
				} else if (i == 3) {
					loadImage(image3, item);
				} else if (i == 4) {
					loadImage(image4, item);
				}
			} catch (IndexOutOfBoundsException e) {
				// ignore
			}

			nextIndex++;
		}
		
		//设置动画
		// An animation keeps its run's state, so each icon gets its own; one shared by the four
		// ended for one icon and left the others blank.
		image1.startAnimation(picksAnimation);
		image2.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.picks_anim));
		image3.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.picks_anim));
		image4.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.picks_anim));
		
		return true;
	}

	/**
	 * Cancels the task tagged on the view before tagging and starting a new one, so an earlier
	 * load cannot overwrite the newer icon; a cancelled AsyncTask skips onPostExecute.
	 */
	private void loadImage(RecyclingImageView imageView, AppPickItem item) {
		if (imageView.getTag() != null) {
			if (imageView.getTag() instanceof LoadImageTask) {
				((LoadImageTask) imageView.getTag()).cancel(true);
			}
		}
		LoadImageTask task = new LoadImageTask(this, imageView, item);
		imageView.setTag(task);
		task.execute(new String[0]);
	}
	
	/**
	 * Uses the cached icon file when it exists, otherwise downloads from item.icon. Running out of
	 * memory or any exception yields null, which LoadImageTask turns into a fallback icon.
	 */
	static Bitmap decodeBitmap(AppPickItem item) {
		Bitmap bitmap = null;
		
		try {
			if (StoragePaths.exists(item.iconPath)) {
				bitmap = decodeLocalBitmap(item);
			} else if (item.icon != null) {
				bitmap = AppPicksConfigService.downloadIcon(
								item.icon, item.pkgName, item.iconChanged);
			}

		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			// ignore
		}

		return bitmap;
	}
	
	private static Bitmap decodeLocalBitmap(AppPickItem item) {
		Bitmap bitmap = null;

		try {
			bitmap = loadFileBitmap(item.iconPath);

			// A file that exists but does not decode is removed, so the next call takes the
			// download branch.
			if (bitmap == null) {
				StoragePaths.deleteFile(item.iconPath);
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		}

		return bitmap;
	}

	private static Bitmap loadFileBitmap(String iconPath) {
		Bitmap bitmap = IconScaler.loadBitmap(iconPath);
		if (bitmap == null) {
			File file = new File(iconPath);
			try {
				file.delete();
			} catch (Exception e) {
				// ignore
			}

			bitmap = null;
		}
		return bitmap;
	}

}
