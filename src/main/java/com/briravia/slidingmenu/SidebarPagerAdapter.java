/*
 * Serves a fixed list of views as ViewPager pages. instantiateItem adds the view at a position to
 * the pager and returns that view itself as the page key, so isViewFromObject is a plain identity
 * check. destroyItem removes the same view again. No page state is saved or restored.
 */
package com.briravia.slidingmenu;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class SidebarPagerAdapter extends PagerAdapter {
    /**
     * Replaced by the list passed to the constructor, which the adapter keeps and reads by
     * position.
     */
    List views = new ArrayList();

    public SidebarPagerAdapter(ArrayList views) {
        this.views = views;
    }

    @Override
    public final void startUpdate(View container) {
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.views.get(position));
    }

    @Override
    public final int getCount() {
        return this.views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }
}
