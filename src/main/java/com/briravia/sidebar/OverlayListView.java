/*
 * Builds the sidebar's content containers once, in a fixed order, and shows them as rows through
 * OverlayListAdapter, which reads the same list. The sidebar style preference decides whether the
 * containers are built for full screen and which cleanup padding applies. refresh and hide pass
 * show and hide events to every container. Touches are inspected before the ListView gets them: a
 * horizontal drag goes to a GestureHandler, and its state 1 broadcasts ACTION_HIDE_OVERLAY, the
 * same broadcast the Handler sends for message 4097.
 */
package com.briravia.sidebar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.gesture.GestureHandler;
import com.briravia.lollipoplauncher.gesture.GestureListener;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.slidingmenu.BaseContainer;
import com.briravia.slidingmenu.CleanupToolView;
import com.briravia.slidingmenu.FavoriteAppContainerView;
import com.briravia.slidingmenu.KKtoolsContainerView;
import com.briravia.slidingmenu.PopularAppContainerView;
import com.briravia.slidingmenu.RecentAppsContainerView;
import com.briravia.slidingmenu.ShortcutContainerView;
import com.briravia.slidingmenu.SidebarSettingsContainerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OverlayListView extends ListView implements
		GestureListener {
	private GestureHandler gestureHandler;
	/**
	 * The order of this list is the order of the rows, and the adapter reads it directly;
	 * favoriteContainer is also one of its entries.
	 */
	List containers;
	FavoriteAppContainerView favoriteContainer;

	private float downX;

	private float downY;
	/**
	 * -1 marks that the paging touch slop has not been read yet; the first ACTION_DOWN fills it
	 * in.
	 */
	private int touchSlop = -1;
	/**
	 * scrollLocked and gesture record whether the current touch has been settled as a list scroll
	 * or as a horizontal gesture; each ACTION_DOWN resets both.
	 */
	private boolean scrollLocked;
	Context context;

	private boolean isLandscape = false;
	private OverlayListAdapter adapter = null;
	private Handler handler = new OverlayListHandler(this);

	private boolean gesture;

	public OverlayListView(Context context) {
		this(context, null);
	}

	public OverlayListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OverlayListView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		containers = new ArrayList();
		// TextUtils.equals accepts a null style, which counts as not full screen.
		boolean full = TextUtils.equals(
				SettingsPreferences.getSidebarStyle(context), "full screen");

		favoriteContainer = new FavoriteAppContainerView(context, handler, full);
		containers.add(new ShortcutContainerView(context, handler));
		containers.add(new PopularAppContainerView(context, handler));
		containers.add(new RecentAppsContainerView(context, handler, full));
		containers.add(favoriteContainer);

		CleanupToolView cleanupContainer = new CleanupToolView(context);
		// The full-screen and windowed styles use different left and right padding dimensions; top
		// and bottom padding are shared.
		if (full == true) {
			cleanupContainer
					.setPadding(
							getResources().getDimensionPixelOffset(
									R.dimen.sidebar_clean_padding_left),
							getResources().getDimensionPixelOffset(
									R.dimen.sidebar_clean_padding_top),
							getResources().getDimensionPixelOffset(
									R.dimen.sidebar_clean_padding_right),
							getResources().getDimensionPixelOffset(
									R.dimen.sidebar_clean_padding_bottom));
		} else {
			cleanupContainer
					.setPadding(
							getResources()
									.getDimensionPixelOffset(
											R.dimen.sidebar_clean_padding_left_not_full_screen),
							getResources().getDimensionPixelOffset(
									R.dimen.sidebar_clean_padding_top),
							getResources()
									.getDimensionPixelOffset(
											R.dimen.sidebar_clean_padding_right_not_full_screen),
							getResources().getDimensionPixelOffset(
									R.dimen.sidebar_clean_padding_bottom));
		}

		containers.add(cleanupContainer);

		containers.add(new KKtoolsContainerView(context, handler, full));
		containers
				.add(new SidebarSettingsContainerView(context, handler, full));

		adapter = new OverlayListAdapter(this);
		setAdapter(adapter);

		int orientation = this.context.getResources().getConfiguration().orientation;

		// This is read once here, so a later rotation does not change the flag that refresh
		// checks.
		this.isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);

		gestureHandler = new GestureHandler();
		gestureHandler.setListener(this);
	}

	/**
	 * Every container shows again, as the sidebar's rows do when it opens, and reloads its
	 * content. The rows themselves are rebound only in landscape.
	 */
	public final void refresh() {
		if (containers != null) {
			Iterator iterator = containers.iterator();

			while (iterator.hasNext()) {
				BaseContainer c = (BaseContainer) iterator.next();
				c.onShow();
			}

			// Rows are rebound only in landscape; notifyDataSetChanged makes the list call getView
			// again, which moves each container into a new row.
			if (isLandscape == true) {
				if (adapter == null) {
					adapter = new OverlayListAdapter(this);
				}

				this.adapter.notifyDataSetChanged();
			}
			return;
		}
	}

	/** Every container hides, as the sidebar's rows do when it closes. */
	public final void hide() {
		Iterator iterator = containers.iterator();
		while (iterator.hasNext()) {
			((BaseContainer) iterator.next()).onHide();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking drops the pointer index bits, so multi-touch actions still match these cases.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			if (touchSlop == -1) {
				touchSlop = ViewConfiguration.get(getContext())
						.getScaledPagingTouchSlop();
			}
			this.downX = ev.getX();
			this.downY = ev.getY();
			gestureHandler.trackTouch(ev);
			this.scrollLocked = false;
			this.gesture = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (!this.scrollLocked && !this.gesture) {
				int dx = (int) Math.abs(ev.getX() - this.downX);
				int dy = (int) Math.abs(ev.getY() - this.downY);
				// The threshold is 40 percent of the slop. A slop of 16 px gives round(6.4) = 6.
				// Then dx 10 with dy 3 starts a gesture, dx 10 with dy 9 locks the list to
				// scrolling, and dx 2 with dy 20 sets neither, so later moves are still checked.
				int threshold = Math.round(0.4F * this.touchSlop);
				boolean xMoved = dx > threshold;
				boolean yMoved = dy > threshold;
				// a purely horizontal drag is handed to the gesture handler,
				// a diagonal one leaves the list scrolling
				if (!yMoved && xMoved) {
					gestureHandler.trackTouch(ev);
					this.gesture = true;
				} else if (yMoved && xMoved) {
					this.scrollLocked = true;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// finishTouch is sent only when this touch was claimed as a gesture.
			if (this.gesture) {
				gestureHandler.finishTouch(ev, true);
			}
			break;
		}
		}
		// Every event still reaches the ListView, whether it is part of a gesture or not.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final void onGestureStateChanged(int newState) {
		if (newState == 1) {
			this.getContext().sendBroadcast(
					new Intent(SwitchService.ACTION_HIDE_OVERLAY));
		}
	}


}
