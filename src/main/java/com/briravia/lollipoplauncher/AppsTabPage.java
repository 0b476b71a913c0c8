/*
 * Builds one page of the app drawer as a cell layout whose only child is an AppsGridView of apps
 * sorted by name. onResume rebuilds the list each time, taking either the apps of the tab whose
 * tag matches the page, or all apps plus the installed apps found in folders. It then hands that
 * list to a new grid adapter. While the page is expanded and swipe-to-close is on,
 * dispatchTouchEvent keeps downward drags from reaching the grid.
 */
package com.briravia.lollipoplauncher;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class AppsTabPage extends PageCellLayout {
    AppsCustomizePagedView appsView;
    boolean expanded;
    LayoutInflater inflater;
    Launcher launcher;
    /**
     * Y of the last ACTION_DOWN; each move is measured from this point, not from the move before
     * it.
     */
    private float lastTouchY;
    AppsGridView grid;

    public AppsTabPage(Launcher launcher, AppsCustomizePagedView appsView, String tabTag) {
        super(launcher, appsView, tabTag);
        this.launcher = launcher;
        this.appsView = appsView;
        this.inflater = this.launcher.getInflater();
        // Drops any existing children, so the grid added below ends up as the page's only child.
        removeAllViews();

        grid = new AppsGridView(this, this.launcher);
        grid.setOnScrollListener(new AppsGridScrollListener(this));
        // The page starts collapsed; isExpanded and the touch check both read this flag.
        this.expanded = false;
        addView(grid);
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    @Override // android.view.ViewGroup
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (PagedViewWithDraggableItems.swipeToCloseEnabled) {
            switch (event.getActionMasked()) {
                // the start Y is recorded
                case MotionEvent.ACTION_DOWN:
                    this.lastTouchY = event.getY();
                    break;
                // Example: after a down at y 100, a move to 130 gives +30 and is consumed, while a
                // move to 90 gives -10 and goes on to the grid.
                case MotionEvent.ACTION_MOVE:
                    // While expanded, a downward move is consumed here
                    if (!this.expanded || event.getY() - this.lastTouchY <= 0.0f) {
                        break;
                    } else {
                        return true;
                    }
            }
        }
        // Down events, level or upward moves, other actions, and every event while swipe-to-close
        // is off all reach the children normally.
        return super.dispatchTouchEvent(event);
    }

    @Override // com.briravia.lollipoplauncher.PageCellLayout, com.briravia.lollipoplauncher.PageCallbacks
    public final void clear() {
        // Removes the grid's item views without requesting a layout, and the grid itself stays
        // attached; PageCellLayout.clear instead removes every child.
        grid.removeAllViewsInLayout();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override // com.briravia.lollipoplauncher.PageCellLayout, com.briravia.lollipoplauncher.PageCallbacks
    public final int getCount() {
        // Always one, because the whole page is a single scrolling grid however many apps it
        // holds.
        return 1;
    }

    @Override // com.briravia.lollipoplauncher.PageCellLayout
    public final void clearKeyListeners() {
        ChildContainer container = getChildContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setOnKeyListener(null);
        }
    }

    @Override // com.briravia.lollipoplauncher.PageCellLayout
    public final void onResume() {
        // Each call clears the grid and builds a fresh list and adapter, so the grid shows the
        // model as it is at resume time.
        if (this.grid != null) {
            clear();
            ArrayList list = new ArrayList<>();
            ArrayList folderApps = new ArrayList<>();
            // "APPS" shows all apps; any other tag shows the apps of the matching tab, or all apps if none matches
            if (!TextUtils.equals(tabTag, "APPS")) {
                boolean found = false;
                Iterator iterator = this.appsView.tabs.iterator();
                while (iterator.hasNext()) {
                    AppsTab tab = (AppsTab) iterator.next();
                    if (TextUtils.equals(tabTag, tab.tag)) {
                        list.addAll(tab.apps);
                        folderApps.clear();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    list.addAll(this.appsView.apps);
                    folderApps = getFolderApps();
                }
            } else {
                list.addAll(this.appsView.apps);
                folderApps = getFolderApps();
            }
            // Folder apps go in first, but the sort below reorders everything; Collections.sort is
            // stable, so only entries that compare equal keep this order.
            ArrayList allApps = new ArrayList<>();
            allApps.addAll(folderApps);
            allApps.addAll(list);
            // The default-locale Collator is handed to the comparator, so names can be ordered by
            // locale rules instead of raw character codes.
            Collator collator = Collator.getInstance();
            Collections.sort(allApps, new AppNameComparator(this, collator));
            AppsGridAdapter adapter = new AppsGridAdapter(this, allApps);
            this.grid.setAdapter(adapter);
        }
    }

    // Installed apps that also have a shortcut inside a folder
    private ArrayList getFolderApps() {
        ArrayList list = new ArrayList<>();
        Iterator iterator = LauncherModel.folders.values().iterator();
        while (iterator.hasNext()) {
            // Each folder shortcut is checked against every installed app, so an app with
            // shortcuts in two folders is added once per shortcut.
            for (ShortcutInfo shortcut : (ArrayList<ShortcutInfo>) ((FolderInfo) iterator.next()).contents) {
                for (AppInfo app : (ArrayList<AppInfo>) launcher.getModel().allAppsList.data) {
                    // It matches when the component names are equal; a shortcut with no
                    // component (a web or action shortcut) matches no app.
                    if (app.componentName.equals(shortcut.intent.getComponent())) {
                        list.add(app);
                    }
                }
            }
        }
        return list;
    }

    @Override // com.briravia.lollipoplauncher.PageCellLayout
    public final void onPageSelected(int index) {
        // The index is passed through unchanged as the grid's selected position.
        this.grid.setSelection(index);
    }
}
