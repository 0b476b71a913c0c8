/*
 * Sidebar page listing recently used apps in a one-page ViewPager. Construction picks the
 * recent-apps query by platform level, remembers the package of the first entry and builds a
 * RecentAppsPageView from the list. Each onShow starts a RecentAppsLoadTask, and onHide cancels
 * it.
 */
package com.briravia.slidingmenu;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.ThemeFontScanner;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.util.ArrayList;

/**
 * 
 * Recent apps tab.
 * 
 */
public class RecentAppsContainerView extends BaseContainer {
	RecentAppsPageView appsPage;
	Context context;
	/**
	 * ResolveInfo entries in the order AppUtils returns them; index 0 supplies firstPackage.
	 */
	ArrayList resolveInfos;
	/**
	 * Stays null when the list is empty.
	 */
	String firstPackage;
	private ViewPager pager;
	private ArrayList pageViews;

	private Handler handler;
	private SidebarPagerAdapter pagerAdapter;
	private RecentAppsLoadTask loadTask;
	private boolean fullScreen;

	@Override
	public final void onShow() {
		super.onShow();
		loadTask = new RecentAppsLoadTask(this);
		loadTask.execute(new Integer[0]);
	}

	@Override
	public final void onHide() {
		super.onHide();
		// Cancelling with interruption allowed and clearing the field lets the next onShow start a
		// fresh task.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	public RecentAppsContainerView(Context context, Handler handler,
			boolean fullScreen) {
		super(context);
		this.handler = handler;
		this.fullScreen = fullScreen;
		initView(context);
	}

	public RecentAppsContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sidingmenu_recentapps_viewpager, this);
		TextView title = (TextView) findViewById(R.id.text_title);
		// Outside full screen, the title's left padding becomes the not-full-screen margin.
		if (!fullScreen && title != null) {
			float margin = this.context.getResources().getDimension(
					R.dimen.sidebar_menu_margin_not_full_screen);
			title.setPadding((int) margin, title.getPaddingTop(),
					title.getPaddingRight(), title.getPaddingBottom());
		}
		pager = (ViewPager) findViewById(R.id.recentapps_viewpager);
		Typeface typeface = ThemeFontScanner.getTypeface(this.context);
		if (typeface != null) {
			int style = ThemeFontScanner.getTypefaceStyle(this.context);
			title.setTypeface(typeface, style);
		}

		if (pageViews == null)
			pageViews = new ArrayList();
		pageViews.clear();

		// API level 21 and above use the Lollipop-specific query; earlier levels use the older
		// one.
		if (Build.VERSION.SDK_INT >= 21) {
			resolveInfos = AppUtils
					.getRecentAppsLollipop(this.context);
		} else {
			resolveInfos = AppUtils
					.getRecentApps(this.context);
		}
		// Both queries are expected to return a non-null list; an empty list leaves firstPackage
		// unset.
		if (resolveInfos.size() > 0) {
			ResolveInfo info = (ResolveInfo) resolveInfos.get(0);
			firstPackage = info.activityInfo.packageName;

		}	
		pageViews = new ArrayList();
		// The page view receives this same list object and the handler passed to the constructor.
		appsPage = new RecentAppsPageView(this.context, resolveInfos, handler);
		pageViews.add(appsPage);
		pagerAdapter = new SidebarPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);

	}
}
