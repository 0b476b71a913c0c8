/*
 * Builds a single app drawer page holding one AppsGridView sized from the grid's device profile.
 * onResume() clears the grid and collects the items for the page's tab. That is the sorted drawer
 * folders plus all apps, or the apps of a matching tab. It installs a fresh AppsGridAdapter, then
 * turns on a hardware layer or drawing caches. clear() undoes that layer or cache state and drops
 * the grid's child views. Touch handling can consume downward drags while expanded is set, and
 * page selection calls are forwarded to the grid.
 */
package com.briravia.lollipoplauncher;

import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class AppGridPage extends PageCellLayout {
    AppsGridView grid;
    boolean expanded;
    private float touchDownY;
    private DeviceProfile profile;
    private Launcher launcher;

    public AppGridPage(Launcher launcher,
                       AppsCustomizePagedView pagedView, String tabTag) {
        super(launcher, pagedView, tabTag);
        this.launcher = launcher;
        // Drops whatever children the superclass added, so the grid added at the end is the page's
        // content.
        removeAllViews();

        this.profile = IconCacheManager.getInstance().getGridProfile().getDeviceProfile();

        int columns = this.profile.allAppsNumCols;
        int rows = this.profile.allAppsNumRows;

        this.grid = new AppsGridView(this, this.launcher);

        int cellWidth = this.profile.allAppsCellWidth;
        int cellHeight = this.profile.allAppsCellHeight;

        this.setupPage();
        this.setupChildren();

        // Cell width, height and column count come from the all-apps values of the device profile.
        this.grid.configure(cellWidth, cellHeight, columns);

        this.grid.setOnScrollListener(new ScrollStateListener(this));

        this.expanded = false;
        addView(this.grid);
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Only while vertical scroll interception is on, a downward move while the grid is at its
        // top is consumed here, so it does not reach the children.
        if ((PagedViewWithDraggableItems.interceptVerticalScroll)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The move is consumed only when expanded is true and Y has grown since
                    // ACTION_DOWN. E.g. a down at 100 then a move to 130 gives 30 > 0 and returns
                    // true, while a move to 90 falls through to the children.
                    if ((!this.expanded)
                            || (event.getY() - this.touchDownY <= 0.0F))
                        break;
                    return true;

            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void setCellSize(int width, int height) {
        // The width is passed for both dimensions, so the cells come out square whatever height is
        // given.
        super.setCellSize(width, width);
    }

    @Override
    public final void clear() {
        // Removing the hardware layer needs API 16 here; on a software-drawn grid the child
        // drawing cache is switched off instead.
        if (this.grid.isHardwareAccelerated()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.grid.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        } else {
            setChildrenDrawnWithCacheEnabled(false);
        }
        this.grid.removeAllViewsInLayout();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public final int getCount() {
        // The page always reports one item, since all its entries live in the single scrolling
        // grid.
        return 1;
    }

    @Override
    public final void clearKeyListeners() {
        ChildContainer container = getChildContainer();
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            container.getChildAt(i).setOnKeyListener(null);
        }
    }

    @Override
    public final void onResume() {
        if (this.grid == null)
            return;

        // Clearing first removes the old layer or cache and the grid's old child views before the
        // new adapter is set.
        clear();

        AppsCustomizePagedView appsView = (AppsCustomizePagedView) this.pagedView;
        ArrayList apps = new ArrayList();
        ArrayList folders = new ArrayList();
        // The APPS tab, and any tag with no matching tab, shows every app plus the folders; a
        // matching tab shows only its own apps and no folders.
        if (!TextUtils.equals(this.tabTag,"APPS")) {
            boolean found = false;
            Iterator tabIterator = (appsView.tabs).iterator();
            while (true) {
                if (!tabIterator.hasNext()) {
                    break;
                }
                TabItem tabItem = (TabItem) tabIterator.next();
                if (!TextUtils.equals(this.tabTag, tabItem.tag))
                    continue;

                apps.addAll(tabItem.apps);
                folders.clear();
                found = true;
                break;
            }
            // No matching tab: fall back to the full app list
            if (!found) {
                apps.addAll(appsView.apps);
                folders = buildFolderList();
            }
        } else {
            apps.addAll(appsView.apps);
            folders = buildFolderList();
        }

        // The sorted entries from buildFolderList come first, followed by the apps in their given
        // order.
        ArrayList items = new ArrayList();
        items.addAll(folders);
        items.addAll(apps);

        AppsGridAdapter adapter = new AppsGridAdapter(items,
                this.launcher,
                appsView, this.grid);

        this.grid.setAdapter(adapter);

        // With hardware acceleration the grid uses a hardware layer. Without it, child
        // drawing caches are built instead; clear() undoes either.
        if (this.grid.isHardwareAccelerated()) {
            this.grid.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            setChildrenDrawnWithCacheEnabled(true);
            setChildrenDrawingCacheEnabled(true);
        }
    }

    /**
     * Collects every drawer folder from the model and sorts them by title.
     */
    private ArrayList buildFolderList() {
        ArrayList list = new ArrayList();
        Iterator iterator = LauncherModel.drawerFolders.values().iterator();
        while (iterator.hasNext()) {
            AppEntry entry = (AppEntry) iterator.next();
            list.add(entry);
        }
        Collections.sort(list, new AppTitleComparator(this));
        return list;
    }

    public final GridView getGrid() {
        return this.grid;
    }

    @Override
    protected final void setChildrenDrawingCacheEnabled(boolean enabled) {
        // Only the grid's currently attached children are touched; enabling also builds each cache
        // right away.
        int count = this.grid.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = this.grid.getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            if (enabled) {
                view.buildDrawingCache(true);
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        this.grid.setSelection(position);
    }

    @Override
    public final void onPageChanged(int position) {
        this.grid.smoothScrollToPosition(position);
        Object item = this.grid.getAdapter().getItem(position);
        // After the scroll starts, the adapter's item at that position is handed to a
        // ScaleAnimationRunnable posted 500 ms later.
        postDelayed(new ScaleAnimationRunnable(this,item), 500L);
    }
}
