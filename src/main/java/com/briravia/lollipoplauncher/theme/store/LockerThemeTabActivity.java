/*
 * Two-page pager activity for lock-screen themes: page 0 is a LockerOnlineView and page 1 a
 * LockerInstalledView, and it opens on page 1. Each view's restoreState runs in onCreate, show in
 * onStart, pause in onStop and release in onDestroy. Page swipes call selectPage, which keeps the
 * pager and indicator in step. A receiver for package add and remove events lives from onCreate to
 * onDestroy, and onActivityResult reloads the installed list.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.config.LockerThemeConfigService;

import java.util.ArrayList;

public class LockerThemeTabActivity extends Activity implements
		ViewPager.OnPageChangeListener {

	/**
	 * The list index is the page index used by the indicator and the adapter, so add order
	 * matters.
	 */
	private ArrayList tabs = new ArrayList();

	private ThemeTab tabIndicator;
	TabView onlineView;
	TabView installedView;

	private ViewPager viewPager;

	private int currentPage;

	/**
	 * When set, the next onStart refreshes both views and then clears it.
	 */
	private boolean pendingRefresh;

	private BroadcastReceiver packageReceiver;
	
	private ProgressDialog progressDialog;
	public static String lockerThemeAction = "com.security.lockapp.theme.action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_tab_activity);
		progressDialog = new ProgressDialog(this);

		// Init ui.
		String currentTheme = null;
		if (getIntent() != null) {
			currentTheme = getIntent().getStringExtra(
					"EXTRA_CURRENT_THEME");
		}

		// Only the online view receives the shared progress dialog.
		onlineView = new LockerOnlineView(this, progressDialog);
		// restoreState must run before show, since it looks up the grid view.
		onlineView.restoreState(savedInstanceState);

		installedView = new LockerInstalledView(this);
		// Set before restoreState and the first show, so the first load already marks the current
		// theme.
		installedView.setCurrentTheme(currentTheme);
		installedView.restoreState(savedInstanceState);
		tabIndicator = (ThemeTab) findViewById(R.id.indicator_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpage);

		// Init tab.
		tabs.add(onlineView);
		tabIndicator.addTab(0,
				getString(R.string.theme_online_tab_name),
				new OnlineTabListener(this));

		tabs.add(installedView);
		tabIndicator.addTab(1,
				getString(R.string.theme_installed_tab_name),
				new InstalledTabListener(this));
		// Opens on the installed page.
		currentPage = 1;
		viewPager.setAdapter(new TabPagerAdapter(this, tabs));
		viewPager.setCurrentItem(currentPage);
		
		tabIndicator.selectTab(currentPage);
		// The listener is attached after setCurrentItem, so the starting page does not pass
		// through selectPage.
		viewPager.setOnPageChangeListener(this);

		packageReceiver = new PackageChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// The package data scheme is needed for package added and removed broadcasts to match this
		// filter.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);

		LockerThemeConfigService.requestUpdate(this);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its codes, reloads the installed list.
		installedView.refresh();
	}

	protected final void selectPage(int index) {
		// Returns early when the page is already current, so the pager's own callback after
		// setCurrentItem does not act twice.
		if (currentPage != index && viewPager != null) {
			currentPage = index;
			viewPager.setCurrentItem(currentPage);
			tabIndicator.selectTab(currentPage);
			// The applying-theme dialog appears on each page change while
			// LockerOnlineView.applying is false.
			if(!LockerOnlineView.applying){
				progressDialog.setMessage(this.getResources().getString(R.string.applying_theme));
				progressDialog.show();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (installedView != null) {
			// show runs on every start; each view decides for itself whether to load.
			installedView.show();
		}

		if (onlineView != null) {
			onlineView.show();
		}

		// Refresh both views when a refresh is pending.
		if (pendingRefresh) {
			onlineView.refresh();
			installedView.refresh();
			pendingRefresh = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (installedView != null) {
			installedView.pause();
		}

		if (onlineView != null) {
			onlineView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (installedView != null) {
			installedView.release();
		}

		if (onlineView != null) {
			onlineView.release();
		}

		// Registered once in onCreate; unregistered here after both views are released.
		unregisterReceiver(packageReceiver);
		// Ends the whole process after cleanup, so static state such as selectedPackage and
		// applying does not outlive this screen.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectPage(position);
	}
}
