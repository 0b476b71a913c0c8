/*
 * A ViewPager whose touch interception catches IllegalArgumentException thrown by the parent
 * logic, prints it and reports no interception, so that event goes on to the children.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager{
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
        try {
            result = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
		return result;
	}
}
