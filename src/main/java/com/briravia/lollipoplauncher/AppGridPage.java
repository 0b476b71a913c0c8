package com.briravia.lollipoplauncher;

import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * One all-apps page that holds a single grid sized from the current device profile.
 */
public final class AppGridPage extends PageCellLayout {
    AppsGridView grid;
    boolean scrolling;
    private float touchDownY;
    private DeviceProfile profile;
    private Launcher launcher;

    public AppGridPage(Launcher paramLauncher,
                       AppsCustomizePagedView paramAppsCustomizePagedView, String paramString) {
        super(paramLauncher, paramAppsCustomizePagedView, paramString);
        this.launcher = paramLauncher;
        removeAllViews();

        this.profile = IconCacheManager.getInstance().getGridProfile().getDeviceProfile();

        int i = this.profile.allAppsNumCols;
        int j = this.profile.allAppsNumRows;

        this.grid = new AppsGridView(this, this.launcher);

        AppsGridView localGridView = this.grid;
        int k = this.profile.allAppsCellWidth;
        int m = this.profile.allAppsCellHeight;

        // The page and its children are set up before the grid is configured and added.
        this.setupPage();
        this.setupChildren();

        localGridView.configure(k, m, i);

        this.grid.setOnScrollListener(new ScrollStateListener(this));

        this.scrolling = false;
        addView(this.grid);
    }

    public final boolean isScrolling() {
        return this.scrolling;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        // Only while vertical scroll interception is on, a downward move during grid scrolling is
        // consumed here, so it does not reach the children.
        if ((PagedViewWithDraggableItems.interceptVerticalScroll)) {
            switch (0xFF & paramMotionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchDownY = paramMotionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ((!this.scrolling)
                            || (paramMotionEvent.getY() - this.touchDownY <= 0.0F))
                        break;
                    return true;

            }
        }
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    @Override
    public final void setCellSize(int paramInt1, int paramInt2) {
        // Both dimensions take the width, so cells are always square and the height argument is
        // ignored.
        super.setCellSize(paramInt1, paramInt1);
    }

    /**
     * Drops the layer or drawing cache before the grid views are cleared, so no stale cached image
     * is drawn. The layer calls run only on API 16 and above.
     */
    @Override
    public final void clear() {
        if (this.grid.isHardwareAccelerated()) {
            if (Build.VERSION.SDK_INT >= 16) {
                this.grid.setLayerType(0, null);
            }
        } else {
            setChildrenDrawnWithCacheEnabled(false);
        }
        this.grid.removeAllViewsInLayout();
        if (Build.VERSION.SDK_INT >= 16) {
            setLayerType(0, null);
        }
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final void clearKeyListeners() {
        ChildContainer localChildContainer = getChildContainer();
        int i = localChildContainer.getChildCount();
        for (int j = 0; j < i; j++) {
            localChildContainer.getChildAt(j).setOnKeyListener(null);
        }
    }

    @Override
    public final void onResume() {
        if (this.grid == null)
            return;

        clear();

        AppsCustomizePagedView localAppsCustomizePagedView = (AppsCustomizePagedView) this.pagedView;
        ArrayList inTabList = new ArrayList();
        ArrayList outTabList = new ArrayList();
        // A tab other than APPS lists only the apps of the matching tab. A tag with no matching
        // tab shows every app, like APPS.
        if (!TextUtils.equals(this.tabTag,"APPS")) {
            boolean found = false;
            Iterator TabIterator = (localAppsCustomizePagedView.tabs).iterator();
            while (true) {
                if (!TabIterator.hasNext()) {
                    break;
                }
                TabItem mTabItem = (TabItem) TabIterator.next();
                if (!TextUtils.equals(this.tabTag, mTabItem.tag))
                    continue;

                inTabList.addAll(mTabItem.apps);
                outTabList.clear();
                found = true;
                break;
            }
            // No matching tab: fall back to the full app list
            if (!found) {
                inTabList.addAll(localAppsCustomizePagedView.apps);
                outTabList = buildAppList();
            }
        } else {
            inTabList.addAll(localAppsCustomizePagedView.apps);
            outTabList = buildAppList();
        }

        // The sorted entries from buildAppList come first, followed by the apps in their given
        // order.
        ArrayList mView = new ArrayList();
        mView.addAll(outTabList);
        mView.addAll(inTabList);

        AppsGridAdapter localAppsGridAdapter = new AppsGridAdapter(mView,
                this.launcher,
                localAppsCustomizePagedView, this.grid);

        this.grid.setAdapter(localAppsGridAdapter);

        // With hardware acceleration the grid uses a hardware layer (type 2). Without it, child
        // drawing caches are built instead; clear() undoes either.
        if (this.grid.isHardwareAccelerated()) {
            this.grid.setLayerType(2, null);
        } else {
            setChildrenDrawnWithCacheEnabled(true);
            setChildrenDrawingCacheEnabled(true);
        }
    }

    /**
     * Collects every app entry from the model and sorts it by title.
     */
    private ArrayList buildAppList() {
        ArrayList localArrayList = new ArrayList();
        Iterator localIterator = LauncherModel.sAppEntries.values().iterator();
        while (localIterator.hasNext()) {
            AppEntry localAppEntry = (AppEntry) localIterator.next();
            localArrayList.add(localAppEntry);
        }
        Collections.sort(localArrayList, new AppTitleComparator(this));
        return localArrayList;
    }

    public final GridView getGrid() {
        return this.grid;
    }

    @Override
    protected final void setChildrenDrawingCacheEnabled(boolean paramBoolean) {
        int i = this.grid.getChildCount();
        for (int j = 0; j < i; j++) {
            View localView = this.grid.getChildAt(j);
            localView.setDrawingCacheEnabled(paramBoolean);
            if (paramBoolean) {
                localView.buildDrawingCache(true);
            }
        }
    }

    @Override
    public final void onPageSelected(int paramInt) {
        AppsGridView tmpCellLayout = this.grid;
        tmpCellLayout.setSelection(paramInt);
    }

    @Override
    public final void onPageChanged(int paramInt) {
        // Scrolls to the item, then starts a scale animation for it 500 ms later, once the scroll
        // has had time to run.
        this.grid.smoothScrollToPosition(paramInt);
        Object localObject = this.grid.getAdapter().getItem(paramInt);
        postDelayed(new ScaleAnimationRunnable(this,localObject), 500L);
    }
}
