/*
 * Hosts the sidebar as a list whose rows are container views, built once in onActivityCreated in
 * this order: shortcuts, popular apps, recent apps, favorites, cleanup, tools and settings. The
 * adapter reads the containers list, so onCreate must create the list before onActivityCreated
 * fills it. All containers share one handler. The fragment forwards sidebar open, close and
 * destroy to each container.
 */
package com.briravia.slidingmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public final class SidebarFragment extends ListFragment {
    Context context;
    FavoriteAppContainerView favoriteContainer;
    private SidebarListAdapter adapter = null;
    /**
     * Gives the row order of the list; SidebarListAdapter serves each entry as one row.
     */
    List containers;
    private Handler handler = new SidebarHandler(this);
    private boolean landscape = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.containers = new ArrayList();
        this.context = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, null);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full-screen mode is on only when the style equals "full screen". It is passed to several
        // containers and picks the cleanup view's side padding; outside full screen, separate left
        // and right dimensions are used.
        boolean fullscreenMode = TextUtils.equals(SettingsPreferences.getSidebarStyle(this.context), "full screen");
        this.favoriteContainer = new FavoriteAppContainerView(this.context, this.handler, fullscreenMode);
        this.containers.add(new ShortcutContainerView(this.context, this.handler));
        this.containers.add(new PopularAppContainerView(this.context, this.handler));
        this.containers.add(new RecentAppsContainerView(this.context, this.handler, fullscreenMode));
        this.containers.add(this.favoriteContainer);
        CleanupToolView cleanup = new CleanupToolView(this.context);
        if (fullscreenMode) {
            cleanup.setPadding(getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left), getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right), getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
        } else {
            cleanup.setPadding(getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_left_not_full_screen), getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_top), getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_right_not_full_screen), getResources().getDimensionPixelOffset(R.dimen.sidebar_clean_padding_bottom));
        }
        this.containers.add(cleanup);
        this.containers.add(new KKtoolsContainerView(this.context, this.handler, fullscreenMode));
        this.containers.add(new SidebarSettingsContainerView(this.context, this.handler, fullscreenMode));
        this.adapter = new SidebarListAdapter(this);
        setListAdapter(this.adapter);
        // Orientation is read once here and refreshList depends on it, so a later rotation is not
        // reflected in this field.
        this.landscape = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        refreshList();
        getListView().setDivider(getResources().getDrawable(R.color.sidebar_divider));
        getListView().setDividerHeight(1);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Calls onDetach on each container so that containers holding resources, such as the camera in
     * the popular apps row, can release them.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.containers != null) {
            for (BaseContainer container : (List<BaseContainer>) this.containers) {
                container.onDetach();
            }
        }
    }

    public final void onSidebarOpened() {
        if (this.containers != null) {
            for (BaseContainer container : (List<BaseContainer>) this.containers) {
                container.onShow();
            }
        }
        try {
            Analytics.trackEvent("Launcher", "openSidebar");
        } catch (Exception e) {
        }
    }

    public final void onSidebarClosed() {
        if (this.containers != null) {
            for (BaseContainer container : (List<BaseContainer>) this.containers) {
                container.onHide();
            }
        }
        try {
            Analytics.trackEvent("Launcher", "closedSidebar");
        } catch (Exception e) {
        }
    }

    /**
     * Only in landscape is the adapter told its data changed; in portrait this does nothing.
     * SidebarListAdapter also calls this from getView.
     */
    public final void refreshList() {
        if (this.landscape) {
            if (this.adapter == null) {
                this.adapter = new SidebarListAdapter(this);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
