/*
 * Feeds the locker theme pager its pages. Each page is the TabView at that position, added to the
 * pager when needed and removed when it leaves.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The pages of the locker theme screen: each page is one of the tab views, in list order.
 */
final class TabPagerAdapter extends PagerAdapter {
    private final ArrayList<TabView> tabs;

    TabPagerAdapter(LockerThemeTabActivity activity, ArrayList<TabView> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TabView tab = this.tabs.get(position);
        // The view itself is the page's key, so isViewFromObject can compare by identity.
        container.addView(tab);
        return tab;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the list keeps it, so the page can be added again later.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
