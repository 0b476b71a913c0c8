/*
 * Sidebar shortcut section: a two-page ViewPager holding a network page and a quick-toggle page,
 * plus an arrow that switches between them. The arrow's listener flips pages on click, and the
 * page-change listener marks the arrow selected on page 1. onDetach releases the listeners that
 * both pages registered when they were built.
 */
package com.briravia.slidingmenu;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.briravia.lollipoplauncher.R;

import java.util.ArrayList;

/**
 * 
 * Shortcut Container view, slide viewpager containing sliding bar fragments
 * 
 */
public class ShortcutContainerView extends BaseContainer {
	private Context context;
	private Handler handler;
	ViewPager pager;
	SidebarShortcutView networkView;
	QuickToggleView toggleView;
	private ArrayList pages;

	public ShortcutContainerView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		initView(context);
	}

	public ShortcutContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.slidingmenu_viewpager, this);
		pager = (ViewPager) findViewById(R.id.shortcut_viewpager);
		final View arrowView = findViewById(R.id.shortcut_right_arrow);
		arrowView.setOnClickListener(new ShortcutArrowClickListener(this));

		if (pages == null)
			pages = new ArrayList();
		pages.clear();
		// Both pages register system listeners in their constructors, so each container built must
		// later reach onDetach.
		networkView = new SidebarShortcutView(this.context, handler);
		toggleView = new QuickToggleView(this.context, handler);
		pages = new ArrayList();
		pages.add(networkView);
		pages.add(toggleView);

		// Page order matters: the arrow logic assumes networkView is at index 0 and toggleView at
		// index 1.
		pager.setAdapter(new SidebarPagerAdapter(pages));
		pager.setOnPageChangeListener(new ShortcutPageChangeListener(this,
				arrowView));
	}

	@Override
	public final void onDetach() {
		networkView.unregisterReceivers();
		toggleView.release();
	}
}
