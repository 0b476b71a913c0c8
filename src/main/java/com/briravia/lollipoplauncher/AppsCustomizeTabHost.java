package com.briravia.lollipoplauncher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.briravia.lollipoplauncher.locker.UnlockPatternActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.setting.pref.DrawerSortingPrefActivity;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.widget.DropDownAdapter;
import com.briravia.lollipoplauncher.widget.DropDownItem;
import com.briravia.lollipoplauncher.widget.ItemSelectListener;
import com.briravia.lollipoplauncher.widget.RulerView;
import com.briravia.lollipoplauncher.widget.SimpleSpinner;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The drawer's tab host. It holds fixed APPS, WIDGETS and NEWWIDGETS tabs, plus group tabs built
 * from the settings string. It also owns the overflow menu and the launcher show and hide
 * transitions.
 */
public class AppsCustomizeTabHost extends TabHost implements TabHost.OnTabChangeListener, InsetsReceiver,
        LauncherTransitionable, ItemSelectListener {
    /**
     * onItemSelected switches on these ids, so they must stay distinct. The order of the menu
     * entries comes from onFinishInflate, not from these values.
     */
    private static final int DROP_MENU_ID_MARKET = 300;
    private static final int DROP_MENU_ID_MANAGE_APPS = 301;
    private static final int DROP_MENU_ID_CREATE_FOLDER = 302;
    private static final int DROP_MENU_ID_HIDE_APPS = 303;
    private static final int DROP_MENU_ID_KK_SETTING = 304;
    private static final int DROP_MENU_ID_SORT = 305;
    private static final int DROP_MENU_ID_ADD_GROUP = 306;

    protected int tabMode;
    private final Rect contentInsets;
    private final LayoutInflater inflater;
    private boolean inTransition;
    private Runnable relayoutTask;
    private boolean fromStart;
    private boolean pendingRefresh;
    Context context;
    ViewGroup tabWidget;
    HorizontalScrollView tabsScrollView;
    ViewGroup tabsContainer;
    AppsCustomizePagedView pagedView;
    private LinearLayout contentLayout;
    FrameLayout animationBuffer;
    View customizeBackground;
    RulerView rulerView;
    private SimpleSpinner menuSpinner;

    public AppsCustomizeTabHost(Context context) {
        this(context, null);
    }

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onTabChanged resets tabMode to this value after every change, so any other mode applies
        // to one tab change only.
        this.tabMode = 101;
        this.contentInsets = new Rect();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.relayoutTask = new TabsLayoutRunnable(this);
    }

    /**
     * The listener is detached so this switch does not post a tab transition. The background is
     * refreshed even when the tab is unchanged.
     */
    final void setCurrentTab(LauncherTab tab) {
        updateBackground();
        if (this.pagedView.getTabType() != tab) {
            setOnTabChangedListener(null);
            setPagedViewTab(tab);
            setCurrentTabByTag(tagForTab(tab));
            setOnTabChangedListener(this);
            this.pagedView.onTabSwitched();
        }
    }
    final void updateBackground() {
        if (customizeBackground == null) {
            customizeBackground = findViewById(R.id.apps_customize_bg);
        }
        if (customizeBackground != null) {
            customizeBackground.setBackgroundColor(SettingsPreferences.getDrawerIconBgColor(context));
            // Drawable alpha runs from 0 (transparent) to 255 (opaque).
            customizeBackground.getBackground().setAlpha(SettingsPreferences.getIconBgTransparency(context));
        }
    }

    @Override
    public final void applyInsets(Rect insets) {
        this.contentInsets.set(insets);
        // contentLayout comes from onFinishInflate, so it must be set before this is called. Its
        // parent must be a FrameLayout or the cast throws.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.contentLayout.getLayoutParams();
        lp.topMargin = insets.top;
        lp.bottomMargin = insets.bottom;
        lp.leftMargin = insets.left;
        lp.rightMargin = insets.right;
        this.contentLayout.setLayoutParams(lp);
    }

    @Override
    protected void onFinishInflate() {
        // A TabHost inflated from XML must call setup() before any addTab.
        setup();

        Resources r = getResources();
        SimpleSpinner spinner = (SimpleSpinner)findViewById(R.id.menu_button);
        ArrayList<DropDownItem> list =  new ArrayList<DropDownItem>();
        list.add(new DropDownItem(DROP_MENU_ID_MARKET, r.getString(R.string.menu_play_store)));
        list.add(new DropDownItem(DROP_MENU_ID_MANAGE_APPS, r.getString(R.string.menu_manage_app)));
        list.add(new DropDownItem(DROP_MENU_ID_CREATE_FOLDER, r.getString(R.string.menu_create_folder)));
        list.add(new DropDownItem(DROP_MENU_ID_ADD_GROUP, r.getString(R.string.add_group)));
        list.add(new DropDownItem(DROP_MENU_ID_HIDE_APPS, r.getString(R.string.menu_hide_app)));
        list.add(new DropDownItem(DROP_MENU_ID_SORT, r.getString(R.string.menu_apps_sort)));
        list.add(new DropDownItem(DROP_MENU_ID_KK_SETTING, r.getString(R.string.menu_kk_setting)));
        spinner.setAdapter(new DropDownAdapter(context, list));
        spinner.setOnItemSelectListener((ItemSelectListener) this);

        menuSpinner = spinner;

        ViewGroup tabsContainer = (ViewGroup) findViewById(R.id.tabs_container);
        ImageView searchButton = (ImageView) tabsContainer.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new SearchButtonClickListener(this));

        TabWidget tabs = this.getTabWidget();
        AppsCustomizePagedView appsCustomizePane = (AppsCustomizePagedView)
                findViewById(R.id.apps_customize_pane_content);
        this.tabWidget = tabs;
        this.tabsScrollView = (HorizontalScrollView)
                findViewById(R.id.tabs_horizontal_scrollview);
        this.tabsContainer = tabsContainer;
        this.pagedView = appsCustomizePane;
        this.animationBuffer = (FrameLayout) findViewById(R.id.animation_buffer);
        this.contentLayout = (LinearLayout) findViewById(R.id.apps_customize_content);
        // The layout must contain the tab widget and the paged view. The fields above are assigned
        // before this check.
        if (tabs == null || this.pagedView == null) {
            throw new Resources.NotFoundException();
        }
        this.rulerView = (RulerView) findViewById(R.id.ruler_view);
        rulerView.setPagedView(pagedView);

        addTabs(tabs, appsCustomizePane);

        this.setOnTabChangedListener(this);

        TabKeyListener listener = new TabKeyListener();
        // The listener goes on whichever tab view is last after addTabs. That may be a group tab
        // or a hidden one.
        tabs.getChildTabViewAt(tabs.getTabCount() - 1).setOnKeyListener(listener);
        findViewById(R.id.market_button).setOnKeyListener(listener);

        // The tab strip starts fully transparent. Nothing in this class raises its alpha again.
        this.tabsContainer.setAlpha(0f);

    }

    /** The tabs are built again from the drawer's groups, as the settings now keep them. */
    void refreshGroups() {
        refreshTabs();
    }

    /**
     * The three fixed tabs always come first. WIDGETS and NEWWIDGETS have hidden indicators, and
     * all tabs share one content factory.
     */
    private void addTabs(ViewGroup tabs, AppsCustomizePagedView appsCustomizePane) {
        final AppsTabContentFactory content =
                new AppsTabContentFactory(this, appsCustomizePane);
        String label = getContext().getString(R.string.all_apps_button_label);
        TextView tabView = (TextView) this.inflater.inflate(R.layout.tab_widget_indicator,
                tabs, false);
        tabView.setText(label);
        tabView.setContentDescription(label);
        this.addTab(this.newTabSpec("APPS")
                .setIndicator(tabView)
                .setContent(content));
        label = getContext().getString(R.string.widgets_tab_label);
        tabView = (TextView) this.inflater.inflate(R.layout.tab_widget_indicator, tabs, false);
        tabView.setText(label);
        tabView.setContentDescription(label);
        tabView.setVisibility(View.GONE);
        this.addTab(this.newTabSpec("WIDGETS")
                .setIndicator(tabView)
                .setContent(content));

        label = getContext().getString(R.string.all_apps_button_label);
        tabView = (TextView) this.inflater.inflate(R.layout.tab_widget_indicator, tabs, false);
        tabView.setText(label);
        tabView.setContentDescription(label);
        tabView.setVisibility(View.GONE);
        this.addTab(this.newTabSpec("NEWWIDGETS")
                .setIndicator(tabView)
                .setContent(content));

        boolean hasShownGroup = false;
        String[] enabled = SettingsPreferences.getDrawerGroupsEnabled(context).split(";");
        // Each group takes four ';'-separated fields: tag, label, shown flag ("0" hides it), and a
        // fourth not read here. For example, "g1;Games;1;x;g2;Tools;0;y" adds g1 shown and g2
        // hidden. A field count that is not a multiple of 4 adds no groups.
        if (enabled.length % 4 == 0) {
            for (int i = 0; i < enabled.length; i += 4) {
                label = enabled[i + 1];
                tabView = (TextView) this.inflater.inflate(R.layout.tab_widget_indicator, tabs, false);
                tabView.setText(label);
                tabView.setContentDescription(label);
                if (TextUtils.equals(enabled[i + 2], "0")) {
                    tabView.setVisibility(View.GONE);
                } else {
                    hasShownGroup = true;
                }
                addTab(newTabSpec(enabled[i]).setIndicator(tabView).setContent(content));
            }
        }

        // TabHost ignores selecting the tab already current, so going through WIDGETS makes the
        // return to APPS a real switch. When called from refreshTabs with the listener attached,
        // both switches run onTabChanged.
        if (hasShownGroup) {
            tabs.getChildAt(0).setBackgroundResource(R.drawable.tab_widget_indicator_selector);
            setCurrentTabByTag("WIDGETS");
            setCurrentTabByTag("APPS");
        } else {
            tabs.getChildAt(0).setBackgroundResource(0);
        }
    }

    /**
     * A tab widget without a fixed width (0, MATCH_PARENT or WRAP_CONTENT) is pinned to the paged
     * view's content width after the first pass, then measured again. Once that width is positive,
     * later passes skip this.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean remeasureTabWidth;
        if (this.tabWidget.getLayoutParams().width <= 0) {
            remeasureTabWidth = true;
        } else {
            remeasureTabWidth = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (remeasureTabWidth) {
            int contentWidth = this.pagedView.getContentWidth();

            if (contentWidth > 0 && this.tabWidget.getLayoutParams().width !=
                    contentWidth) {
                this.tabWidget.getLayoutParams().width = contentWidth;
                this.relayoutTask.run();
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a transition that opens from start, every touch is intercepted and handled by the
        // host itself.
        if (!this.inTransition || !this.fromStart) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.inTransition && this.fromStart) {
            return super.onTouchEvent(event);
        }
        // Touches above the paged view's bottom are consumed so they go no further up.
        if (event.getY() < ((float) this.pagedView.getBottom())) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The page shown reads its items again and takes the focus. */
    final void refreshCurrentPage() {
        this.pagedView.refreshPage(this.pagedView.getCurrentPage());
        this.pagedView.requestFocus();
    }

    final void setPagedViewTab(LauncherTab type) {
        this.pagedView.setTabType(type);
    }

    @Override
    public void onTabChanged(String tabId) {
        Launcher.tabChanged = true;
        final LauncherTab type = tabToType(tabId);
        if (tabMode == 102 || !Launcher.groupTabsMode) {
                int duration = getResources().getInteger(R.integer.config_tabTransitionDuration);
                // The transition is posted, so it runs after this call returns.
                post(new TabTransitionRunnable(this, type, duration));
        } else if (tabMode == 103) {
            if (tabsScrollView == null) {
                tabsScrollView = (HorizontalScrollView)
                        findViewById(R.id.tabs_horizontal_scrollview);
            }
            if (tabsScrollView != null) {
                View tabView = getCurrentTabView();
                if (tabView != null) {
                    // This leaves one tab width visible to the left of the current tab. For
                    // example, left 300 and width 120 give scrollX 180. HorizontalScrollView
                    // clamps values outside its range.
                    int scrollX = tabView.getLeft() - tabView.getWidth();
                    tabsScrollView.scrollTo(scrollX, 0);
                }
            }
        } else if (pagedView.getChildAt(pagedView.getCurrentPage()) instanceof PageCellLayout) {
            int selectPos = 0;
            if (!TextUtils.equals(tabId, "APPS")) {
                final Iterator iterator = pagedView.groupTabs.iterator();
                while (iterator.hasNext()) {
                    TabItem tabItem = (TabItem) iterator.next();
                    if (TextUtils.equals(tabId, tabItem.tag)) {
                        selectPos = tabItem.position;
                        break;
                    }
                }
            }
            pagedView.snapToPosition(selectPos);
            pagedView.currentTabTag = tabId;
        }
        tabMode = 101;
    }

    /**
     * Unlike setCurrentTab, this leaves the paged view's tab type untouched and posts no
     * transition.
     */
    public final void selectTabSilently(LauncherTab type) {
        this.setOnTabChangedListener(null);
        this.setCurrentTabByTag(this.tagForTab(type));
        this.setOnTabChangedListener(this);
    }

    /**
     * Any other tag, including group tags, maps to Applications. A null tabId throws.
     */
    public static LauncherTab tabToType(String tabId) {
        if (tabId.equals("APPS")) {
            return LauncherTab.Applications;
        } else if (tabId.equals("WIDGETS")) {
            return LauncherTab.Widgets;
        } else if(tabId.equals("NEWWIDGETS")) {
            return LauncherTab.NewWidgets;
        } else return LauncherTab.Applications;
    } 

    public static String tagForTab(LauncherTab type) {
        if (type == LauncherTab.Applications) {
            return "APPS";
        } else if (type == LauncherTab.Widgets) {
            return "WIDGETS";
        } else if (type == LauncherTab.NewWidgets) {
            return "NEWWIDGETS";
        } else return "APPS";
    }

    @Override
    public int getDescendantFocusability() {
        if (this.getVisibility() != View.VISIBLE) {
            // While the host is not visible, no descendant can take focus.
            return FOCUS_BLOCK_DESCENDANTS;
        } else {
            return super.getDescendantFocusability();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility != View.VISIBLE && menuSpinner != null) {
            menuSpinner.hideDropDown();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    final void deferRefresh() {
        // A reload asked for during a transition is held until the next onLauncherShow, not until
        // the transition ends.
        if (this.inTransition) {
            this.pendingRefresh = true;
        } else {
            this.pagedView.reloadContent();
        }
    }

    final void refreshTabs() {
        // After inflation tabWidget is already set, so this normally clears and rebuilds every
        // tab, group tabs included.
        if (this.tabWidget == null) {
            this.tabWidget = this.getTabWidget();
        } else {
            clearAllTabs();
        }
        if (this.pagedView == null) {
            this.pagedView = (AppsCustomizePagedView)
                    this.findViewById(R.id.apps_customize_pane_content);
        }
        addTabs(tabWidget, pagedView);
    }

    @Override
    public final View getContentView() {
        return this.contentLayout;
    }

    @Override
    public final void onLauncherShow(Launcher launcher, boolean animated,
                                                         boolean fromStart) {
        this.pagedView.onLauncherShow(launcher, animated, fromStart);
        // inTransition stays true until onLauncherTransitionEnd, which blocks touches and defers
        // refreshes meanwhile.
        this.inTransition = true;
        this.fromStart = fromStart;
        if (fromStart) {
            setSiblingsVisibility(View.VISIBLE);
        } else {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.pagedView.updatePage(this.pagedView.getCurrentPage(), true);
        }
        if (this.pendingRefresh) {
            this.pagedView.reloadContent();
            this.pendingRefresh = false;
        }
    }

    @Override
    public final void onLauncherHide(Launcher launcher, boolean animated) {
        // An animated hide draws through a hardware layer. buildLayer throws when the view is not
        // attached, and that failure is swallowed. The layer is dropped in
        // onLauncherTransitionEnd.
        if (animated && isHardwareAccelerated()) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
            try {
                buildLayer();
            } catch (Exception e) {

            }
        }
        launcher.dismissWorkspaceCling(null);
    }

    @Override
    public final void onProgress(float progress) {}

    @Override
    public final void onLauncherTransitionEnd(Launcher launcher,
                                               boolean animated, boolean fromStart) {
        this.pagedView.onLauncherTransitionEnd(launcher, animated, fromStart);
        this.inTransition = false;
        if (animated) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
        // After closing, page state is reset and the views below are hidden again.
        if (!fromStart) {
            this.pagedView.clearState();
            this.pagedView.refreshPage(this.pagedView.getCurrentPage());
            setSiblingsVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only siblings before this view in the parent (drawn beneath it) change. GONE views and the
     * launcher's pinned view are left as they are. The context must be a Launcher.
     */
    private void setSiblingsVisibility(int visibility) {
        int i = 0;
        final ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            final View launcherView = ((Launcher) this.getContext()).getPinnedView();
            final int count = parent.getChildCount();
            if (this.isChildrenDrawingOrderEnabled()) {
                throw new RuntimeException("Failed; can't get z-order of views");
            }
            while(i < count) {
                final View v = parent.getChildAt(i);
                if (v == this) {
                    break;
                }
                if (v.getVisibility() != View.GONE && v != launcherView) {
                    v.setVisibility(visibility);
                }
                ++i;
            }
        }
    }

    public final void refreshVisibility() {
        if (this.getVisibility() == View.VISIBLE) {
            // The content stays hidden while HideAppsShowActivity is active.
            if (HideAppsShowActivity.active) {
                contentLayout.setVisibility(View.INVISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }
            this.pagedView.updatePage(this.pagedView.getCurrentPage(), true);
            this.pagedView.refreshPage(pagedView.getCurrentPage());
        }
    }

    public final void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    public final void hideContent() {
        contentLayout.setVisibility(View.GONE);
        pagedView.onContentHidden();
    }

    final boolean isInTransition() {
        return this.inTransition;
    }

    public final void updateTabVisibility(LauncherTab tab) {
        // For Applications, the strip follows the drawer-menu setting. Widget tabs always hide it,
        // and other tab types leave it as it is.
        if (tab == LauncherTab.Applications) {//设置是否隐藏ALL APPS按钮
            if (!SettingsPreferences.isDrawerMenuHidden(context)) {
                tabsContainer.setVisibility(View.VISIBLE);
            } else {
                tabsContainer.setVisibility(View.GONE);
            }
        } else if (LauncherTab.Widgets == tab || LauncherTab.NewWidgets == tab) {
            tabsContainer.setVisibility(View.GONE);
        }
    }

    public final void refreshMenu() {
        if (menuSpinner != null) {
            menuSpinner.showDropDown(menuSpinner);
        }
    }

    @Override
    public final void onItemSelected(DropDownItem item) {
        switch (item.id) {
            case DROP_MENU_ID_MARKET:
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MARKET);
                // startActivity throws when no activity handles the intent. That failure, and any
                // analytics failure, is swallowed so the menu keeps working.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                try {
                    Analytics.logEvent("DrawerMenu", "market");
                } catch (Exception e) {
                }
                break;
            case DROP_MENU_ID_MANAGE_APPS:
                String action = Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS;
                // ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS exists from API 9, so older systems keep
                // the plain action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    action = Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS;
                }
                try {
                    context.startActivity(new Intent(action));
                } catch (Exception e) {
                }
                try {
                    Analytics.logEvent("DrawerMenu", "manageApps");
                } catch (Exception e) {
                }
                break;
            case DROP_MENU_ID_KK_SETTING:
                LauncherSetting.start(context);
                try {
                    Analytics.logEvent("DrawerMenu", "kkSetting");
                } catch (Exception e) {
                }
                break;
            case DROP_MENU_ID_SORT:
                DrawerSortingPrefActivity.start(context);
                try {
                    Analytics.logEvent("DrawerMenu", "sort");
                } catch (Exception e) {
                }
                break;
            case DROP_MENU_ID_ADD_GROUP:
                if (context instanceof Launcher) {
                    AppUtils.checkProKey(context, "com.briravia.lollipoplauncher.prokey", "com.briravia.lollipoplauncher.PREMIUN_KEY");
                    boolean purch = true;
                    if (!purch) {
                        AppUtils.showProKeyDialog(context);
                    } else {
                        AppsDrawerGroupsActivity.start(context);
                    }
                }
                try {
                    Analytics.logEvent("DrawerMenu", "AddGroup");
                } catch (Exception e) {
                }
                break;
            case DROP_MENU_ID_CREATE_FOLDER:
                if (context instanceof Launcher) {
                    AppUtils.checkProKey(context, "com.briravia.lollipoplauncher.prokey", "com.briravia.lollipoplauncher.PREMIUN_KEY");
                    boolean purch = true;
                    if (!purch) {
                        AppUtils.showProKeyDialog(context);
                    } else {
                        // For the fourth orientation value, a toast is shown instead of creating a
                        // folder.
                        if (TextUtils.equals(SettingsPreferences.getDrawerSlideOrientation(context),
                                context.getResources().getStringArray(R.array.pref_drawer_slide_orientation_values)[3])) {
                            Toast.makeText(context, R.string.tip_drawer_list_newfolder_tips, Toast.LENGTH_SHORT).show();
                        } else {
                            LauncherSetting.logEvent("AppsCustomizeTabHost", "Add Folder");
                            ArrayList apps = new ArrayList();
                            final String folderName = context.getString(R.string.select_drawer_folder_apps_title);
                            ChoseAppsActivity.startForResult((Launcher) context, apps, folderName, 0x00000022);
                        }
                    }
                }
                try {
                    Analytics.logEvent("DrawerMenu", "newFolder");
                } catch (Exception e) {
                }
                break;
            case DROP_MENU_ID_HIDE_APPS:
                // The pattern screen is used only when locking is enabled and a pattern is stored.
                // Otherwise the hide screen opens directly.
                if (SettingsPreferences.isLockHiddenApp(context)) {
                    final String pattern = SettingsPreferences.getUnlockPattern(context);
                    if (pattern != null && !pattern.isEmpty()) {
                        UnlockPatternActivity.start(context, 1101, null, null);
                    } else {
                        hideAndOpenLauncher();
                    }
                } else {
                    hideAndOpenLauncher();
                }
                try {
                    Analytics.logEvent("DrawerMenu", "hideApp");
                } catch (Exception e) {
                }
                break;
        }
    }

    public final void hideAndOpenLauncher() {
        // The content is hidden before the hide screen starts. refreshVisibility keeps it hidden
        // while that screen is active.
        this.contentLayout.setVisibility(View.INVISIBLE);
        ((Launcher) context).startHideApps();
    }

    final void updateRulerVisibility(LauncherTab type) {
        // The ruler shows only when sort-new is 0, the quick A–Z bar is enabled and the tab is not
        // a widget tab.
        boolean canShow = SettingsPreferences.getSortNew(context) == 0 &&
                SettingsPreferences.isQuickAZBarEnabled(context) &&
                type != LauncherTab.Widgets && type != LauncherTab.NewWidgets;
        if (canShow) {
            setRulerVisibility(View.VISIBLE);
        } else {
            setRulerVisibility(View.GONE);
        }
    }

    final void setRulerVisibility(int visible) {
        // ruler_view may be missing from the layout.
        if (rulerView != null) {
            rulerView.setVisibility(visible);
        }
    }
}
