package com.briravia.lollipoplauncher.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base class with empty lifecycle hooks; the activity calls restoreState, show, pause, refresh
 * and release, and subclasses override what they need.
 */
public class TabView extends FrameLayout {

	public TabView(Context context) {
		super(context);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void restoreState(Bundle sis) {

	}

	protected void show() {

	}
	
	protected void release() {

	}

	protected void pause() {

	}

	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	public void refresh () {
		
	}
	
	public void setCurrentTheme(String pkg) {
		
	}
}
