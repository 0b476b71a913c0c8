package com.briravia.lollipoplauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.stats.AppUsageStats;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The apps drawer's pages. Each page shows the apps of one tab in a grid (AppsTabPage, a list, in
 * the list orientation): "APPS" shows the drawer folders and every app, a drawer group's page only
 * the group's apps. In group mode the pages of APPS and the visible groups stand side by side and a
 * swipe goes from group to group; otherwise there is one page, for the tab chosen. A tapped app
 * starts through the Launcher; a long-pressed app is dragged onto the home screen.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements DragSource {
    /** Set once the drawer has shown the app list. */
    static boolean appsLoaded;

    final Launcher launcher;
    /** The app widget id that AppWidgetBinder allocated, -1 before. */
    int widgetId = -1;
    /** 1 once AppWidgetBinder has bound widgetId. */
    int bindResult;
    /** The drawer groups, each with its apps. */
    final ArrayList<AppsTab> tabs = new ArrayList<AppsTab>();
    /** The apps that the drawer lists, without the hidden ones, in the chosen sort order. */
    final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /** The visible drawer groups; in group mode each one's position is its page. */
    final ArrayList<TabItem> groupTabs = new ArrayList<TabItem>();
    /** The tag of the tab whose page shows. */
    String currentTabTag = "APPS";

    private LauncherTab tabType = LauncherTab.Applications;
    /** The tags of the pages built, in page order. */
    private ArrayList<String> pageTags = new ArrayList<String>();
    private boolean contentLoaded;
    /** The apps or groups have been read again since the pages were built. */
    private boolean contentChanged;
    /** False while a transition of the drawer runs: meanwhile only the page shown is filled. */
    private boolean transitionDone = true;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.launcher = (Launcher) context;
    }

    public LauncherTab getTabType() {
        return this.tabType;
    }

    /** The pages show that content once they are refreshed. */
    public void setTabType(LauncherTab type) {
        this.tabType = type;
    }

    /** The tab host has switched tabs: the pages are built for its tab. */
    public void onTabSwitched() {
        followTabHost();
        if (!this.contentLoaded) {
            loadContent();
        }
        // indexOf is -1 when the tag has no page, for example when the tab is not Applications;
        // then the first page shows.
        snapToPage(Math.max(0, wantedPageTags().indexOf(this.currentTabTag)), false);
    }

    /** The width of a page's content, which the tab strip takes too. */
    public int getContentWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** The page reads its items again; the pages are built again first if their tabs changed. */
    public void refreshPage(int page) {
        followTabHost();
        if (!this.contentLoaded) {
            loadContent();
        }
        // Filled only if no rebuild was due and the page exists.
        if (!syncIfChanged(page) && page < getPageCount()) {
            fillPage(page);
        }
    }

    /** The apps moved or went: the pages show the model's apps again. */
    public void updateApps(ArrayList<ComponentName> changed, ArrayList<?> removed) {
        reloadContent();
    }

    /** Shows these apps, the hidden ones left out, in the chosen order, until the content is read again. */
    public void setApps(ArrayList<AppInfo> list) {
        this.apps.clear();
        for (AppInfo app : list) {
            if (!isHidden(app.componentName)) {
                this.apps.add(app);
            }
        }
        sortApps(this.apps);
    }

    /** The pages are built again, showing the page, and pageToFill is filled at once. */
    public void invalidatePages(int page, int pageToFill, boolean contentChanged) {
        // OR, so a change that is still pending is not lost when contentChanged is false.
        this.contentChanged = this.contentChanged || contentChanged;
        syncIfChanged(page);
        updatePage(pageToFill, true);
    }

    public void refresh() {
        reloadContent();
    }

    /** Reads the apps and groups again and builds the pages anew. */
    public void reloadContent() {
        loadContent();
        syncIfChanged(getCurrentPage());
    }

    /** A transition of the drawer starts; until it ends only the page shown is filled. */
    public void onLauncherShow(Launcher launcher, boolean animated, boolean toWorkspace) {
        this.transitionDone = false;
    }

    public void onLauncherTransitionEnd(Launcher launcher, boolean animated, boolean toWorkspace) {
        setTransitionDone(true);
    }

    /**
     * Brings the pages up to date and fills the page if it is still empty: at once with
     * immediate, else on the next frame.
     */
    public void updatePage(final int page, boolean immediate) {
        if (!this.contentLoaded) {
            loadContent();
        }
        // Nothing is filled if the pages were rebuilt, if the index is past the pages, or if the
        // page is already filled.
        if (syncIfChanged(page) || page >= this.dirtyPages.size() || !this.dirtyPages.get(page)) {
            return;
        }
        if (immediate) {
            fillPage(page);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the frame runs, because the pages may have been rebuilt
                    // or filled in the meantime.
                    if (page < dirtyPages.size() && dirtyPages.get(page)) {
                        fillPage(page);
                    }
                }
            });
        }
    }

    /** No item is touched or dragged any more. */
    public void clearState() {
        resetPage();
    }

    /** The drawer's content is hidden: the pages drop their items until they are filled again. */
    public void onContentHidden() {
        for (int i = 0; i < getPageCount(); i++) {
            ((PageCellLayout) getPageView(i)).clear();
            this.dirtyPages.set(i, true);
        }
    }

    /** Scrolls to the page at the position, a drawer group's page in group mode. */
    public void snapToPosition(int position) {
        snapToPage(position);
    }

    /** With the transition done, the pages next to the one shown are filled too. */
    public void setTransitionDone(boolean done) {
        this.transitionDone = done;
        if (done) {
            int page = getCurrentPage();
            // The cache range can reach past the last page, so it is clamped to the pages that
            // exist.
            int last = Math.min(getLastCacheIndex(page), this.dirtyPages.size() - 1);
            for (int i = getFirstCacheIndex(page); i <= last; i++) {
                if (this.dirtyPages.get(i)) {
                    fillPage(i);
                }
            }
        }
    }

    @Override
    protected int getFirstCacheIndex(int page) {
        // During a transition the cache range is only the page shown, so the neighbouring pages
        // are not filled.
        return this.transitionDone ? super.getFirstCacheIndex(page) : page;
    }

    @Override
    protected int getLastCacheIndex(int page) {
        return this.transitionDone ? super.getLastCacheIndex(page) : page;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout is prepared once, on the first measure that has a real width; before that,
        // sizes would be computed from 0.
        if (!isLayoutReady() && MeasureSpec.getSize(widthMeasureSpec) > 0) {
            prepareLayout();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** One page for each tag that the pages should show. */
    @Override
    public void syncPages() {
        beginSync();
        removeAllViews();
        // Cleared before the tags are read, so the next syncIfChanged compares against the pages
        // just built.
        this.contentChanged = false;
        this.pageTags = wantedPageTags();
        boolean list = TextUtils.equals(SettingsPreferences.getDrawerSlideOrientation(this.launcher),
                getResources().getStringArray(R.array.pref_drawer_slide_orientation_values)[3]);
        for (String tag : this.pageTags) {
            PageCellLayout page = list ? new AppsTabPage(this.launcher, this, tag)
                    : new AppGridPage(this.launcher, this, tag);
            addView(page, new PageLayoutParams(PageLayoutParams.MATCH_PARENT, PageLayoutParams.MATCH_PARENT));
        }
        endSync();
    }

    @Override
    public void populatePage(int page, boolean animated) {
        ((PageCellLayout) getPageView(page)).onResume();
    }

    private void fillPage(int page) {
        this.dirtyPages.set(page, false);
        populatePage(page, false);
    }

    /** The pages show the apps only; in group mode APPS and each visible group, else the current tab. */
    private ArrayList<String> wantedPageTags() {
        ArrayList<String> tags = new ArrayList<String>();
        if (this.tabType != LauncherTab.Applications) {
            return tags;
        }
        if (Launcher.groupTabsMode) {
            tags.add("APPS");
            for (TabItem tab : this.groupTabs) {
                tags.add(tab.tag);
            }
        } else {
            tags.add(this.currentTabTag);
        }
        return tags;
    }

    /** Builds the pages again, showing the page, if the content or the tabs they show changed. */
    private boolean syncIfChanged(int page) {
        if (!this.contentChanged && wantedPageTags().equals(this.pageTags)) {
            return false;
        }
        // Returns true when the pages were due to be rebuilt, so callers skip filling a page from
        // the old set.
        snapToPage(page, false);
        return true;
    }

    /** The tab of the tab host, if it lists apps, is the tab whose page shows. */
    private void followTabHost() {
        AppsCustomizeTabHost host = getTabHost();
        String tag = host != null ? host.getCurrentTabTag() : null;
        // Only a tab that lists apps becomes currentTabTag; any other tab keeps the last app tab.
        if (tag != null && AppsCustomizeTabHost.tabToType(tag) == LauncherTab.Applications) {
            this.currentTabTag = tag;
        }
    }

    private AppsCustomizeTabHost getTabHost() {
        ViewParent parent = getParent();
        // Climbs the parents to the nearest AppsCustomizeTabHost; null when there is none.
        while (parent != null && !(parent instanceof AppsCustomizeTabHost)) {
            parent = parent.getParent();
        }
        return (AppsCustomizeTabHost) parent;
    }

    /** In group mode a swipe to another group's page selects its tab; the tab strip only scrolls to it (103). */
    @Override
    protected void onPageSettled(int page) {
        // The index check covers a settle that arrives after the pages have been rebuilt.
        if (!Launcher.groupTabsMode || page >= this.pageTags.size()) {
            return;
        }
        this.currentTabTag = this.pageTags.get(page);
        AppsCustomizeTabHost host = getTabHost();
        // Switches only when the tab differs, so selecting a tab does not call itself back again.
        if (host != null && !this.currentTabTag.equals(host.getCurrentTabTag())) {
            host.tabMode = 103;
            host.setCurrentTabByTag(this.currentTabTag);
        }
    }

    /**
     * Reads the model's apps, leaving out the hidden ones, sorts them, and reads the drawer groups
     * ("id;label;visible;x" records) with their apps.
     */
    private void loadContent() {
        ArrayList<AppInfo> all;
        // The model's list is copied under its lock; the filtering and sorting below run on the
        // copy, outside the lock.
        synchronized (this.launcher.model.allAppsList) {
            all = new ArrayList<AppInfo>(this.launcher.model.allAppsList.data);
        }
        this.apps.clear();
        for (AppInfo app : all) {
            if (!isHidden(app.componentName)) {
                this.apps.add(app);
            }
        }
        sortApps(this.apps);
        this.tabs.clear();
        this.groupTabs.clear();
        String[] fields = SettingsPreferences.getDrawerGroupsEnabled(this.launcher).split(";");
        // The records end in ";", and split drops the trailing empty field, so two records give 8
        // fields. An empty setting gives [""], length 1, which yields no groups.
        if (fields.length % 4 == 0) {
            for (int i = 0; i < fields.length; i += 4) {
                AppsTab tab = new AppsTab(fields[i]);
                ArrayList<ComponentName> members = AppsDrawerGroupsActivity.getGroupApps(this.launcher, fields[i]);
                // A group's apps keep the drawer's sort order and leave out hidden apps, since
                // they are taken from this.apps.
                for (AppInfo app : this.apps) {
                    if (members.contains(app.componentName)) {
                        tab.apps.add(app);
                    }
                }
                this.tabs.add(tab);
                // Any value other than "0" counts as visible.
                if (!TextUtils.equals(fields[i + 2], "0")) {
                    // APPS is page 0
                    tab.position = this.groupTabs.size() + 1;
                    this.groupTabs.add(tab);
                }
            }
        }
        this.contentLoaded = true;
        this.contentChanged = true;
        appsLoaded = true;
    }

    /** Hidden packages and private-folder components are left out of the drawer. */
    private static boolean isHidden(ComponentName component) {
        // The leading ";" lets the first entry match too. Every entry, the last included, must end
        // in ";": ";" + "a.b;c.d;" contains ";c.d;".
        return (";" + LauncherModel.hiddenPackages).contains(";" + component.getPackageName() + ";")
                || (";" + LauncherModel.hiddenComponents).contains(";" + component.flattenToString() + ";");
    }

    /** By name (sort 0), newest installed first (1) or most used first (2); ties keep name order. */
    private void sortApps(ArrayList<AppInfo> list) {
        final Collator collator = Collator.getInstance();
        // Every order starts from name order. Collections.sort is stable, so each later sort keeps
        // name order among apps that tie.
        Collections.sort(list, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return collator.compare(String.valueOf(a.title), String.valueOf(b.title));
            }
        });
        int sort = SettingsPreferences.getSortNew(this.launcher);
        if (sort == 1) {
            PackageManager pm = this.launcher.getPackageManager();
            final HashMap<AppInfo, Long> installed = new HashMap<AppInfo, Long>();
            for (AppInfo app : list) {
                long time = 0L;
                try {
                    time = pm.getPackageInfo(app.componentName.getPackageName(), 0).firstInstallTime;
                } catch (PackageManager.NameNotFoundException e) {
                    // removed meanwhile: last
                }
                installed.put(app, time);
            }
            Collections.sort(list, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    // Newest first: larger firstInstallTime sorts earlier. Apps whose package is
                    // not found have time 0, so they come last.
                    return installed.get(b).compareTo(installed.get(a));
                }
            });
        } else if (sort == 2) {
            // least used first, most used last
            final List<String> used = AppUsageStats.getInstance(this.launcher).getMostUsedList();
            Collections.sort(list, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    return used.indexOf(b.componentName.flattenToString()) - used.indexOf(a.componentName.flattenToString());
                }
            });
        } else if (sort == 3) {
            // the custom order ("component;component;..."); apps not in it follow by name
            final List<String> order = Arrays.asList(SettingsPreferences.getAppsCustomOrder(this.launcher).split(";"));
            Collections.sort(list, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    return rank(order, a) - rank(order, b);
                }
            });
        }
    }

    private static int rank(List<String> order, AppInfo app) {
        int index = order.indexOf(app.componentName.flattenToString());
        // Unlisted apps rank Integer.MAX_VALUE / 2 so that subtracting two ranks cannot overflow:
        // 3 - 1073741823 stays negative, and two unlisted apps give 0.
        return index == -1 ? Integer.MAX_VALUE / 2 : index;
    }

    /** A long-pressed app is dragged onto the home screen, which shows instead of the drawer. */
    @Override
    protected boolean onStartDrag(View view) {
        // Only apps are dragged; folders and other tags are ignored.
        if (!(view.getTag() instanceof AppInfo) || !super.onStartDrag(view)) {
            return false;
        }
        Workspace workspace = Launcher.getWorkspace();
        workspace.prepareDragOutline(view);
        workspace.beginDragShared(view, this);
        this.launcher.showWorkspace(true);
        return true;
    }

    /** A drop that placed nothing takes the home screen out of its drag state. */
    @Override
    public void onDropCompleted(View target, DragObject dragObject, boolean isFlingToDelete, boolean success) {
        // A successful drop leaves the workspace's drag state to the drop target.
        if (!success) {
            this.launcher.exitSpringLoadedDragMode(true, false);
        }
    }

    /** The drawer's apps are text views, not PagedViewIcons: none keeps a pressed look. */
    @Override
    public void setSelectedIcon(PagedViewIcon icon) {
    }

    /** Nothing is dropped on the drawer. */
    @Override
    public boolean isDropAllowed() {
        return false;
    }

    /** Nothing shows on the drawer under a drag, so nothing is to be reset. */
    @Override
    public void onDropTargetReset() {
    }
}
