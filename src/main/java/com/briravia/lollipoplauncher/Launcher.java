package com.briravia.lollipoplauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briravia.accessibility.NotificationAccessibilityService;
import com.briravia.cleanupwidget.CleanerWidget;
import com.briravia.kkwidget.BoostWidget;
import com.briravia.kkwidget.CustomAppWidget;
import com.briravia.kkwidget.PicksWidget;
import com.briravia.kkwidget.SearchWidget;
import com.briravia.kkwidget.SwitchWidget;
import com.briravia.kkwidget.WeatherWidget;
import com.briravia.kkwidget.clock.AnalogClockWidget;
import com.briravia.kkwidget.clock.DigitalClockWidget;
import com.briravia.kkwidget.freestyle.FreeStyleWidget;
import com.briravia.kkwidget.kkcontact.ContactWidget;
import com.briravia.kkwidget.rahmen.FrameWidget;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.stats.AppUsageStats;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.util.GestureHintHelper;
import com.reveal.widget.RevealFrameLayout;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * The home screen: pages of app shortcuts above the dock, built from the launcher's database.
 */
public class Launcher extends com.briravia.slidingmenu.BaseActivity implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        ModelCallbacks {
    private static final int REQUEST_CREATE_APPWIDGET = 5;
    private static final int REQUEST_BIND_APPWIDGET = 11;
    private static final int REQUEST_PICK_APPWIDGET = 9;
    private static final int REQUEST_PICK_SHORTCUT = 7;
    private static final int REQUEST_CREATE_SHORTCUT = 1;
    /** A short screen: the edit panel's setting entries lose their padding. */
    static boolean compactMenu;
    /** How long a tapped edit panel button shows pressed before it acts. */
    static final long BUTTON_CLICK_DELAY = 150L;
    private static final int[] MENU_ENTRIES = {R.id.menu_app_layout1, R.id.menu_app_layout2, R.id.menu_app_layout3,
            R.id.menu_app_layout4, R.id.menu_app_layout5, R.id.menu_app_layout6, R.id.menu_app_layout7,
            R.id.menu_app_layout8};

    static Workspace workspace;
    /** The running launcher, or null. */
    public static Launcher instance;
    static AppListData appListData;
    public static boolean hasFolderCover;
    private static boolean touchWizMode;

    LauncherModel model;
    IconCache iconCache;
    DragLayer dragLayer;
    View contentLayout;
    int contentOffset;
    CellLayout hotseat;
    /** Set while the items load after the activity was recreated. */
    boolean isRestoring;
    DragController dragController;
    LauncherAppWidgetHost appWidgetHost;
    /** The edit panel's pager of items to add. */
    EditModePagedView widgetPager;
    /** Where an app widget that waits for its binding or configuration goes, and its provider. */
    PendingAddItemInfo pendingAddInfo = new PendingAddItemInfo();
    int[] pendingWidgetCell;
    AppWidgetProviderInfo pendingWidgetInfo;
    /** Whether the last addCustomWidget placed the widget. */
    boolean customWidgetAdded;
    /** The menu that the MENU key opens, over a dimmed screen. */
    View menuLayout;
    View menuOverlay;
    boolean menuShowing;
    /** Whether the Prime key app is installed. */
    boolean isPremium;
    /** 1 while the home screen shows; 2 and 4 while the app drawer shows. */
    int state = 1;
    private View editPanel;
    /** The edit panel's pager of apps, tools, widgets, wallpapers and settings. */
    EditModePagedView editPager;
    private View homeSelect;
    /** Whether the drawer's tab changed, and whether it shows the user's groups as tabs. */
    static boolean tabChanged;
    static boolean groupTabsMode;
    /** The drawer's reveal, the state change run with it, and what holds touches back meanwhile. */
    /** Whether the theme store's and the app picks' promo icons carry their "new" badge. */
    static boolean showThemeIcon;
    static boolean showPicksIcon;
    /** Whether the last search request started a search; cleared when the launcher comes back from it. */
    static boolean googleSearchStarted;
    /** The apps ("package;class;") whose icons show the missed calls and the unread messages. */
    static String missedCallCountString;
    static String missedCallDockDefault;
    static String unreadSmsCountString;
    static String unreadSmsDockDefault;
    /** The drawer's groups as the settings keep them, and whether they changed. */
    static String drawerGroups;
    static boolean groupsChanged;

    private final BroadcastHandler broadcastHandler = new BroadcastHandler(this);
    /** The settings' exit: the launcher closes. */
    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    final Handler statsHandler = new Handler();
    final Runnable dailyStatsTask = new DailyStatsTask(this);
    /** The app widget ids of the gesture cover widgets. */
    final ArrayList<Integer> gestureWidgetIds = new ArrayList<Integer>();
    AppsCustomizeTabHost drawerGroupsView;
    boolean inKidZone;
    /** The launcher's content, hidden while another screen opens over it. */
    View launcherView;
    AlertDialog googleSearchDialog;

    com.nineoldandroids.animation.Animator revealAnimator;
    android.animation.Animator stateAnimation;
    DragLayer transitionCallback;
    /** The apps drawer, in a layout that reveals it in a growing circle. */
    AppsCustomizeTabHost appsTabHost;
    AppsCustomizePagedView appsView;
    private RevealFrameLayout appsReveal;
    private View allAppsButton;
    /** The open folder, shown over the home screen. */
    View folderAnimView;
    private FolderIcon openFolderIcon;

    /** Runs 500 ms after the home screen is first drawn: the app list loads then. */
    final Runnable firstDrawRunnable = new Runnable() {
        @Override
        public void run() {
            new LoadAppsTask(Launcher.this).execute();
        }
    };

    public static boolean isTouchWizMode() {
        return touchWizMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IconCacheManager.setApplicationContext(getApplicationContext());
        this.iconCache = IconCacheManager.getInstance().getIconCache();
        this.model = new LauncherModel(IconCacheManager.getInstance());
        this.model.callbacksRef = new WeakReference<ModelCallbacks>(this);
        loadHiddenApps(this);
        LauncherModel.updateAppsHidden(this, SettingsPreferences.getPrivateFolderApps(this), false);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        registerReceiver(this.model, packages);
        this.appWidgetHost = new LauncherAppWidgetHost(this);
        LauncherModel.loadWidgetProviders(this);
        compactMenu = getResources().getConfiguration().screenHeightDp < 480;
        this.dragController = new DragController(this);
        setContentView(R.layout.launcher);
        this.dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        this.dragLayer.launcher = this;
        workspace = (Workspace) findViewById(R.id.workspace);
        Workspace.launcher = this;
        instance = this;
        this.dragController.addDropTarget(workspace);
        this.transitionCallback = this.dragLayer;
        this.appsReveal = (RevealFrameLayout) findViewById(R.id.apps_reveal);
        this.appsTabHost = (AppsCustomizeTabHost) findViewById(R.id.apps_customize_pane);
        this.appsView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        this.hotseat = (CellLayout) findViewById(R.id.hotseat);
        loadWorkspace(false, savedInstanceState != null);
        setupMenu();
        setupEditPanel();
        workspace.getViewTreeObserver().addOnDrawListener(new DrawListenerOnce(this));
        this.dragLayer.post(new LayoutMarginTask(this));
        this.launcherView = this.dragLayer;
        this.drawerGroupsView = this.appsTabHost;
        workspace.searchRequestListener = new GoogleSearchLauncher(this);
        IntentFilter actions = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        for (String action : BROADCAST_ACTIONS) {
            actions.addAction("com.briravia.lollipoplauncher." + action);
        }
        registerReceiver(this.broadcastHandler, actions);
        registerReceiver(this.exitReceiver, new IntentFilter("com.briravia.lollipoplauncher.broadcast.action_exit_launcher"));
        this.statsHandler.post(this.dailyStatsTask);
        if (!getIntent().hasCategory(Intent.CATEGORY_HOME)) {
            // another screen's request (the toolbar's Apps button); the device's HOME at the start asks nothing
            workspace.post(new HandleIntentTask(this, getIntent()));
        }
    }

    /** What other screens and apps ask of the launcher (BroadcastHandler), under this package's prefix. */
    private static final String[] BROADCAST_ACTIONS = {"ACTION_DRAWER_ADD_FOLDER_EVENT",
            "ACTION_TOUCHER_ADD_FAVORITE_APPS", "ACTION_TOUCHER_CHANGE_BRIGHTNESS",
            "ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS", "ACTION_HIDE_APPS_CHANGE", "ACTION_GESTURE_COVER_WIDGET_EVENT",
            "ACTION_ADD_CUSTOM_WIDGET_EVENT", "ACTION_SCREEN_SHOT_MYACTIVITY_EVENT", "ACTION_APPLY_THEME",
            "ACTION_COLOR_THEME_SETTING", "ACTION_KIDZONE_ACTIVITY", "ACTION_KIDZONE_FINISH",
            "ACTION_UNLOCK_GUEST_MODE", "ACTION_HIDE_LAUNCHER_VIEW", "ACTION_ACTIVITY_BATTERY_SAVER",
            "ACTION_UPDATE_UNREAD", "ACTION_UNREAD_UPDATE_APP", "ACTION_KK_THEME_ICON_CHANGE",
            "ACTION_KK_PICKS_ICON_CHANGE", "ACTION_KKTOOL_SELECT", "ACTION_GROUPS_CHANGE", "ACTION_ALL_APPS",
            "ACTION_SHOW_TEACHING_VIEW"};

    /** A folder of the app drawer (container -102), stored; the caller fills it. */
    FolderInfo createDrawerFolder(String title) {
        FolderInfo folder = new FolderInfo();
        folder.title = title;
        LauncherModel.addItemToDatabase(this, folder, -102L, 0L, 0, 0);
        LauncherModel.folders.put(folder.id, folder);
        return folder;
    }

    void refreshAllAppsView() {
        this.appsView.reloadContent();
    }

    /**
     * The folder shows these apps (items or components) in place of its own; save also stores
     * them, else the stored folder stays as it was (apps hidden for now).
     */
    void updateFolderContents(FolderInfo folder, List<?> contents, boolean save) {
        if (folder == null) {
            return;
        }
        if (save) {
            for (ShortcutInfo item : folder.contents) {
                LauncherModel.deleteItemFromDatabase(this, item);
            }
        }
        folder.contents.clear();
        for (Object entry : contents) {
            ShortcutInfo item = entry instanceof ShortcutInfo ? (ShortcutInfo) entry
                    : new ShortcutInfo((ComponentName) entry, this.iconCache);
            if (save) {
                LauncherModel.addItemToDatabase(this, item, folder.id, 0L, folder.contents.size(), 0);
            }
            folder.add(item);
        }
        workspace.invalidate();
        this.hotseat.invalidate();
    }

    /** The wallpaper shows the slice of the current page: after a change, the new one too. */
    void updateWallpaperOffsets() {
        int pages = workspace.getChildCount();
        WallpaperManager.getInstance(this).setWallpaperOffsets(workspace.getWindowToken(),
                pages > 1 ? workspace.getCurrentPage() / (float) (pages - 1) : 0.5f, 0.5f);
    }

    /** Saves a picture of the home screen over its wallpaper (ScreenshotTask), once it is drawn. */
    void takeScreenshot() {
        workspace.post(new ScreenshotTask(this));
    }

    /**
     * The theme's settings apply (the colour theme's, or the icon pack's): the icons are read again
     * as the theme has them and drawn again.
     */
    static void applyColorTheme(Launcher launcher) {
        launcher.iconCache.flush();
        synchronized (launcher.model.allAppsList) {
            for (AppInfo app : launcher.model.allAppsList.data) {
                app.iconBitmap = launcher.iconCache.getIcon(app.componentName);
            }
        }
        launcher.refresh();
    }

    /** The hidden apps stored leave the drawer, and the apps chosen for guests while guest mode is on. */
    static void loadHiddenApps(Context context) {
        LauncherModel.updateHiddenApps(context, SettingsPreferences.getHiddenApps(context)
                + (SettingsPreferences.isGuestModeEnabled(context) ? SettingsPreferences.getGuestHiddenApps(context) : ""));
    }

    /** Guest mode: the apps chosen for guests leave the drawer too. */
    static void enterGuestMode(Launcher launcher) {
        SettingsPreferences.setGuestModeEnabled(launcher, true);
        loadHiddenApps(launcher);
        launcher.refresh();
    }

    static void exitGuestMode(Launcher launcher) {
        SettingsPreferences.setGuestModeEnabled(launcher, false);
        loadHiddenApps(launcher);
        launcher.refresh();
    }

    /** Closes what shows over the home screen: the menu, a folder and the drawer. */
    static void hideLauncherViews(Launcher launcher) {
        launcher.hideMenu();
        launcher.closeFolder();
        launcher.showWorkspace(false);
    }

    static void openBatterySaver(Launcher launcher) {
        ActivityStarter.start(launcher, new Intent().setClassName(launcher,
                "com.briravia.kkwidget.toolbox.battery.BatterySaverActivity"));
    }

    /** The missed calls and unread messages show on the icons of the apps chosen for them. */
    void updateUnreadCounts() {
        updateUnreadForApp(this, missedCallCountString);
        updateUnreadForApp(this, unreadSmsCountString);
    }

    /** The badge of the app ("package;class;" or a flattened component) shows its count again. */
    static void updateUnreadForApp(Launcher launcher, String app) {
        if (app == null) {
            return;
        }
        String[] parts = app.split(";");
        ComponentName component = parts.length >= 2 ? new ComponentName(parts[0], parts[1])
                : ComponentName.unflattenFromString(app);
        if (component == null) {
            return;
        }
        int count = 0;
        if (app.equals(missedCallCountString)) {
            count = countRows(launcher, CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
                    new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
        } else if (app.equals(unreadSmsCountString)) {
            count = countRows(launcher, Uri.parse("content://sms/inbox"), "read=?", new String[]{"0"});
        } else {
            // the notifications counted for the app
            count = NotificationAccessibilityService.getUnreadCount(component.getPackageName());
        }
        for (CellLayout layout : launcher.getItemLayouts()) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                if (view instanceof BubbleTextView && view.getTag() instanceof ShortcutInfo
                        && component.equals(((ShortcutInfo) view.getTag()).componentName)) {
                    ((BubbleTextView) view).setUnreadCount(count);
                }
            }
        }
    }

    /** The rows that the query finds, or 0 where the device does not let the launcher read them. */
    private static int countRows(Context context, Uri uri, String selection, String[] args) {
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, selection, args, null);
            if (cursor == null) {
                return 0;
            }
            try {
                return cursor.getCount();
            } finally {
                cursor.close();
            }
        } catch (SecurityException e) {
            return 0;
        }
    }

    /** The pages and the dock. */
    ArrayList<CellLayout> getItemLayouts() {
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            layouts.add((CellLayout) workspace.getChildAt(i));
        }
        layouts.add(this.hotseat);
        return layouts;
    }

    static boolean isThemeStoreIcon(ComponentName component) {
        return component != null && component.getClassName().equals(
                "com.briravia.lollipoplauncher.theme.store.KKStoreTabHostActivity");
    }

    static boolean isAppPicksIcon(ComponentName component) {
        return component != null && component.getClassName().equals("com.briravia.ad.AdAppRecommendActivity");
    }

    /** The theme store's ("THEME") or the app picks' ("APPS") icons show or drop their badge. */
    void refreshPromoIcons(boolean show, String type) {
        for (CellLayout layout : getItemLayouts()) {
            workspace.post(new IconRefreshTask(this, layout, type, show));
        }
    }

    /** The drawer's groups as the settings keep them. */
    String loadDrawerGroups() {
        return SettingsPreferences.getDrawerGroupsEnabled(this);
    }

    /** The hint that tells how to use the home screen's gestures. */
    void showTeachingView() {
        GestureHintHelper.show(7, this);
    }

    /** The daily stats count by the calendar day, in the device's time zone. */
    void prepareCalendar(Calendar calendar) {
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    /** The first search shows its notice; it is shown once. */
    static void onGoogleSearchDialogShown(Launcher launcher) {
        Analytics.logEvent("Launcher", "googleSearchNotice");
    }

    void dismissGoogleSearchDialog() {
        if (this.googleSearchDialog != null) {
            this.googleSearchDialog.dismiss();
            this.googleSearchDialog = null;
        }
    }

    /**
     * Shows the stored items on the pages and the dock; keepPage stays on the current page, else
     * the default home page shows. restoring marks a load after the activity was recreated.
     */
    void loadWorkspace(boolean keepPage, boolean restoring) {
        this.isRestoring = restoring;
        bindWorkspace(LauncherModel.loadWorkspaceItems(this), keepPage);
    }

    /** Lays out the pages and the dock as the settings size them, and shows the items on their cells. */
    private void bindWorkspace(ArrayList<ItemInfo> items, boolean keepPage) {
        workspace.isLoading = true;
        int page = keepPage ? workspace.getCurrentPage() : getHomePage();
        int pages = SettingsPreferences.getMinimumDesktopNumber(this);
        for (ItemInfo item : items) {
            if (item.container == -100L) {
                pages = Math.max(pages, (int) item.screen + 1);
            }
        }
        workspace.clearWorkspace();
        workspace.removeAllViews();
        for (int i = 0; i < pages; i++) {
            CellLayout layout = new CellLayout(this);
            layout.setGridSize(SettingsPreferences.getDesktopGridColumnSize(this),
                    SettingsPreferences.getDesktopGridRowSize(this));
            // the margins are steps of desktop_margin_step
            int step = getResources().getDimensionPixelSize(R.dimen.desktop_margin_step);
            int marginX = SettingsPreferences.getDesktopHorizontalMargin(this) * step;
            int marginY = SettingsPreferences.getDesktopVerticalMargin(this) * step;
            layout.setPadding(marginX, marginY, marginX, marginY);
            workspace.addView(layout);
        }
        this.hotseat.setGridSize(SettingsPreferences.getDockIconCount(this), 1);
        // the drawer's button takes the dock's middle cell
        this.allAppsButton = new ImageView(this);
        ((ImageView) this.allAppsButton).setImageResource(R.drawable.all_apps_button);
        ((ImageView) this.allAppsButton).setScaleType(ImageView.ScaleType.CENTER);
        this.allAppsButton.setContentDescription(getString(R.string.all_apps_button_label));
        this.allAppsButton.setOnClickListener(this);
        this.hotseat.addViewToCellLayout(this.allAppsButton, -1, View.NO_ID,
                new CellLayout.LayoutParams(SettingsPreferences.getDockIconCount(this) / 2, 0, 1, 1), true);
        for (ItemInfo item : items) {
            bindItem(item);
        }
        workspace.setCurrentPage(page);
        workspace.post(new SafeRunAndFinishRunnable(workspace,
                new ViewShowRunnable(workspace, workspace, new WorkspaceResetFlagRunnable(workspace))));
    }

    private void setupMenu() {
        this.menuLayout = findViewById(R.id.menu_layout);
        this.menuOverlay = findViewById(R.id.menu_overlay);
        this.menuOverlay.setOnClickListener(new EditModeToggleClickListener(this));
        for (int id : MENU_ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
        this.isPremium = AppUtils.isPackageInstalled(this, "com.briravia.lollipoplauncher.prokey");
        setupSettingView(this.menuLayout);
    }

    /** The Prime entry of the menu or of the edit panel stands out until the key app is installed. */
    void setupSettingView(View root) {
        if (!this.isPremium) {
            ((TextView) root.findViewById(R.id.menu_app_text8)).setTextColor(getResources().getColor(R.color.prime_highlight));
        } else {
            root.findViewById(R.id.menu_app_img8).setVisibility(View.GONE);
        }
    }

    /** The buttons of the edit panel act after BUTTON_CLICK_DELAY, showing pressed meanwhile. */
    private void setupEditPanel() {
        this.editPanel = findViewById(R.id.edit_panel);
        this.editPager = (EditModePagedView) findViewById(R.id.edit_pager);
        this.widgetPager = this.editPager;
        this.editPager.attachLauncher(this, this.dragController);
        this.editPager.setToolItems(new ArrayList<AppInfo>());
        int[] tabs = {R.id.edit_tab_apps, R.id.edit_tab_widgets, R.id.edit_tab_wallpapers, R.id.edit_tab_settings};
        final ContentType[] types = {ContentType.APP, ContentType.WIDGET, ContentType.WALLPAPER, ContentType.SETTING};
        for (int i = 0; i < tabs.length; i++) {
            final ContentType type = types[i];
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editPager.setContentType(type);
                }
            });
        }
        findViewById(R.id.add_button).setOnClickListener(new ScreenManageClickListener(this));
        findViewById(R.id.wallpaper_button).setOnClickListener(new WallpaperClickListener(this));
        findViewById(R.id.widget_button).setOnClickListener(new OpenDelayedClickListener(this));
        findViewById(R.id.settings_button).setOnClickListener(new SettingsClickListener(this));
        findViewById(R.id.settings_button).setOnLongClickListener(new EditModeLongClickListener(this));
        findViewById(R.id.kk_settings_button).setOnClickListener(new KkSettingsClickListener(this));
        TouchFeedbackListener feedback = new TouchFeedbackListener(this);
        for (int id : new int[]{R.id.add_button, R.id.wallpaper_button, R.id.widget_button, R.id.settings_button,
                R.id.kk_settings_button}) {
            findViewById(id).setOnTouchListener(feedback);
        }
        this.homeSelect = findViewById(R.id.home_select);
        this.homeSelect.setOnClickListener(new HomeSelectClickListener(this,
                (TextView) findViewById(R.id.home_select_label)));
    }

    static void handleButtonTouch(Launcher launcher, View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.5f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1f);
        }
    }

    /** A long press on MENU runs the gesture action stored for it, where there is one. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU
                && HomeGestures.getAction(this, "pref_guesture_long_press_menu_button") != HomeGestures.ACTION_NONE) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            HomeGestures.run(this, "pref_guesture_long_press_menu_button");
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isCanceled()) {
            // the long press ran its action
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (this.menuShowing) {
                hideMenu();
            } else {
                showMenu();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Slides the menu up over a dimmed screen; it counts as showing when the slide ends. */
    void showMenu() {
        this.menuOverlay.setVisibility(View.VISIBLE);
        this.menuOverlay.startAnimation(new AlphaAnimation(0f, 1f));
        this.menuOverlay.getAnimation().setDuration(200L);
        this.menuLayout.setVisibility(View.VISIBLE);
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(200L);
        this.menuLayout.startAnimation(slide);
        this.menuLayout.postDelayed(new ShowMenuTask(this), 200L);
        this.menuOverlay.postDelayed(new ClearSecondaryMenuTask(this), 200L);
    }

    void hideMenu() {
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        slide.setDuration(200L);
        this.menuLayout.startAnimation(slide);
        this.menuLayout.postDelayed(new HideMenuTask(this), 200L);
    }

    LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    LauncherModel getModel() {
        return this.model;
    }

    /** The view that stays shown while the drawer hides what lies below it: the drag layer's content. */
    View getPinnedView() {
        return this.dragLayer;
    }

    /** The screen of the hidden apps. */
    void startHideApps() {
        HideAppsShowActivity.start(this);
    }

    /** Drops the first-run hints over the home screen, if one shows (none does yet). */
    void dismissWorkspaceCling(View cling) {
        if (cling != null && cling.getParent() == this.dragLayer) {
            this.dragLayer.removeView(cling);
        }
    }

    /** A view that follows the drawer's transitions is told that one starts. */
    static void dispatchTransitionStart(Launcher launcher, View view, boolean animated) {
        if (view instanceof LauncherTransitionable) {
            ((LauncherTransitionable) view).onLauncherShow(launcher, animated, false);
        }
    }

    static void dispatchTransitionEnd(Launcher launcher, View view, boolean animated, boolean toWorkspace) {
        if (view instanceof LauncherTransitionable) {
            ((LauncherTransitionable) view).onLauncherTransitionEnd(launcher, animated, toWorkspace);
        }
    }

    static Workspace getWorkspace() {
        return workspace;
    }

    int getCurrentWorkspaceScreen() {
        return workspace.getCurrentPage();
    }

    /** Edit mode opens on the apps where the drawer lists them. */
    static boolean isListEditMode() {
        return workspace != null && SettingsPreferences.getDrawerSlideOrientation(workspace.getContext()).equals(
                workspace.getResources().getStringArray(R.array.pref_drawer_slide_orientation_values)[3]);
    }

    /** Whether the shortcut's package is one that the user hid. */
    boolean isHiddenApp(ShortcutInfo info) {
        return info.intent.getComponent() != null
                && LauncherModel.hiddenPackages.contains(info.intent.getComponent().getPackageName() + ";");
    }

    /** Stores a shortcut that starts the intent on the cell and shows it. */
    void addShortcut(Intent intent, long container, long screenId, int cellX, int cellY) {
        ShortcutInfo info = intent.getComponent() != null ? new ShortcutInfo(intent.getComponent(), this.iconCache)
                : new ShortcutInfo();
        info.intent = intent;
        LauncherModel.addItemToDatabase(this, info, container, screenId, cellX, cellY);
        bindItem(info);
    }

    /** After a drop that did not place the dragged item, the pages leave the drag state. */
    void exitSpringLoadedDragModeDelayed() {
        exitAddMode(true, false);
    }

    void exitSpringLoadedDragMode(boolean animate, boolean extendedDelay) {
        if (workspace.state == WorkspaceState.SPRING_LOADED) {
            workspace.exitEditMode(animate);
        } else if (workspace.state == WorkspaceState.OVERVIEW) {
            showEditPanel(true);
        }
    }

    /** The system's wallpaper picker. */
    void showWallpaperPicker() {
        ActivityStarter.start(this, new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** The system's list of the shortcuts that apps offer; the chosen one is made, then placed. */
    void showSystemShortcutPicker() {
        startActivityForResult(new Intent(Intent.ACTION_PICK_ACTIVITY)
                .putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT)), REQUEST_PICK_SHORTCUT);
    }

    /** The smallest span that the provider's widget may be resized to. */
    static int[] getMinSpanForWidget(Context context, AppWidgetProviderInfo info) {
        AppWidgetProviderInfo min = new AppWidgetProviderInfo();
        min.minWidth = info.minResizeWidth > 0 ? info.minResizeWidth : info.minWidth;
        min.minHeight = info.minResizeHeight > 0 ? info.minResizeHeight : info.minHeight;
        return getSpanForWidget(context, min);
    }

    /** Pressed feedback for the edit panel's setting entries. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        handleButtonTouch(this, v, event);
        return false;
    }

    static boolean isEditMode() {
        return workspace != null && workspace.state == WorkspaceState.OVERVIEW;
    }

    /** The pages shrink for editing, with the edit panel in place of the dock. */
    void enterEditMode() {
        workspace.enterOverview();
    }

    void openScreenManager() {
        enterEditMode();
    }

    void showEditPanel(boolean show) {
        this.editPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        this.hotseat.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            updateHomeSelector();
        }
    }

    /** The home selector shows selected on the home page. */
    void updateHomeSelector() {
        boolean home = workspace.getCurrentPage() == getHomePage();
        this.homeSelect.setSelected(home);
        findViewById(R.id.home_select_label).setVisibility(home ? View.VISIBLE : View.INVISIBLE);
    }

    /** The page that HOME returns to: the one set as home, else the default home screen setting. */
    int getHomePage() {
        int page = SettingsPreferences.getDefaultHomeScreenPage(this);
        return page >= 0 ? page : Integer.parseInt(SettingsPreferences.getDefaultHomeScreen(this));
    }

    void openWallpaperPicker() {
        ActivityStarter.start(this, Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                getString(R.string.select_wallpaper)));
    }

    static void openAppManager(Launcher launcher) {
        ActivityStarter.start(launcher, new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS));
    }

    void openLauncherSettings() {
        LauncherSetting.start(this);
    }

    /** Counts an app opened today, for the daily stats. */
    public static void onAppLaunched(Context context) {
        SettingsPreferences.incrementOneDayOpenAppTimes(context);
    }

    /**
     * The theme picker: the installed icon packs, or the theme store's entry when there are none.
     * From another context (the sidebar everywhere's service) the launcher is asked to show it.
     */
    public static void onThemeMenuSelected(Context context) {
        if (context instanceof Launcher) {
            ThemePickCallback.showPicker((Launcher) context);
        } else {
            ActivityStarter.start(context, new Intent(context, Launcher.class).putExtra("EXTRA_SHOW_THEME_PICKER", true));
        }
    }

    /** The edit panel's widget button: the system's widget picker. */
    void performOpenAction() {
        showSystemWidgetPicker();
    }

    void showSystemWidgetPicker() {
        startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetHost.allocateAppWidgetId()),
                REQUEST_PICK_APPWIDGET);
    }

    /** The cells that a widget of the provider needs on the current page's grid. */
    static int[] getSpanForWidget(Context context, AppWidgetProviderInfo info) {
        CellLayout page = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());
        return new int[]{Math.max(1, (int) Math.ceil(info.minWidth / (double) page.getCellWidth())),
                Math.max(1, (int) Math.ceil(info.minHeight / (double) page.getCellHeight()))};
    }

    /** The page (container -100) or the dock (-101) of that id, or null. */
    CellLayout getCellLayout(long container, long screenId) {
        return container == -101L ? this.hotseat
                : container == -100L ? (CellLayout) workspace.getChildAt((int) screenId) : null;
    }

    /** Shows an item of a page or the dock on its cells; a long press drags it. */
    View bindItem(ItemInfo item) {
        CellLayout layout = getCellLayout(item.container, item.screen);
        if (layout == null) {
            return null;
        }
        View view;
        if (item instanceof FolderInfo) {
            FolderIcon folderIcon = (FolderIcon) getLayoutInflater().inflate(R.layout.folder_icon, layout, false);
            folderIcon.applyFromFolderInfo((FolderInfo) item);
            folderIcon.setOnClickListener(this);
            workspace.itemViewHandler.add(folderIcon);
            view = folderIcon;
        } else if (item instanceof LauncherAppWidgetInfo) {
            LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) item;
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(widget.appWidgetId);
            if (info == null) {
                return null;
            }
            view = this.appWidgetHost.createView(this, widget.appWidgetId, info);
            view.setTag(item);
        } else if (item instanceof CustomWidgetSpec) {
            view = createCustomWidgetView((CustomWidgetSpec) item);
            view.setTag(item);
        } else {
            BubbleTextView icon = (BubbleTextView) getLayoutInflater().inflate(R.layout.application, layout, false);
            icon.applyFromShortcutInfo((ShortcutInfo) item, this.iconCache);
            if (isHotseatLayout(layout)) {
                icon.setText(null);
            }
            icon.setOnClickListener(this);
            view = icon;
        }
        view.setOnLongClickListener(this);
        layout.addViewToCellLayout(view, -1, (int) item.id,
                new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY), true);
        return view;
    }

    @Override
    public boolean onLongClick(View v) {
        workspace.beginDragShared(v, workspace);
        workspace.showItemMenu(v);
        return true;
    }

    /** A removed launcher widget's view goes, if it is still shown. */
    void removeCustomWidget(CustomWidgetSpec widget) {
        CellLayout layout = getCellLayout(widget.container, widget.screen);
        for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getTag() == widget) {
                layout.removeViewAt(i);
                return;
            }
        }
    }

    /** A removed folder closes if it is open. */
    static void detachFolderIcon(AppEntry folder) {
        Launcher launcher = Workspace.launcher;
        if (launcher.openFolderIcon != null && launcher.openFolderIcon.getFolderInfo() == folder) {
            launcher.closeFolder();
        }
    }

    ItemEditor getEditor(View view, ItemLocation location) {
        return new ItemEditor(this, view);
    }

    /** Chooses the app that a swipe up on the item opens; the choice is stored for the item. */
    Dialog openGestureEditor(final ItemInfo item) {
        final ArrayList<AppInfo> apps = new ArrayList<AppInfo>(this.model.allAppsList.data);
        CharSequence[] titles = new CharSequence[apps.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = apps.get(i).title;
        }
        return new AlertDialog.Builder(this).setTitle(R.string.item_gesture_title)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceManager.getDefaultSharedPreferences(Launcher.this).edit()
                                .putString("item_gesture_" + item.id, apps.get(which).componentName.flattenToString())
                                .commit();
                    }
                }).create();
    }

    /**
     * The cells for a span: the given cell when its span is free there, else the first free
     * ones; null, after the out-of-space message, when the layout has none.
     */
    private int[] findCells(CellLayout layout, int[] cell, int spanX, int spanY) {
        if (cell != null && layout.isVacant(cell[0], cell[1], spanX, spanY, null)) {
            return cell;
        }
        int[] free = new int[2];
        if (layout.findCellForSpan(free, spanX, spanY)) {
            return free;
        }
        showOutOfSpaceMessage(isHotseatLayout(layout));
        return null;
    }

    public void showOutOfSpaceMessage(boolean isHotseat) {
        Toast.makeText(this, isHotseat ? R.string.hotseat_out_of_space : R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /** The view of a launcher widget, by its type code. */
    private View createCustomWidgetView(CustomWidgetSpec spec) {
        switch (spec.typeId) {
            case 8080:
                View cleaner = new CleanerWidget(this, spec);
                cleaner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        workspace.post(new CleanupWidgetTask(Launcher.this));
                    }
                });
                return cleaner;
            case 8081:
                return new SearchWidget(this, spec);
            case 8082:
                return new PicksWidget(this);
            case 8083:
                return new WeatherWidget(this, spec);
            case 8086:
                return new CustomAppWidget(this, 8086);
            case 8087:
                return new FrameWidget(this, spec);
            case 8088:
                return new ContactWidget(this, spec);
            case 8089:
                return new SwitchWidget(this, spec);
            case 8090:
                return new AnalogClockWidget(this, spec);
            case 8091:
                return new FreeStyleWidget(this, spec);
            case 8092:
                return new BoostWidget(this, spec);
            case 8093:
                return new DigitalClockWidget(this, spec);
            default:
                return new BaseWidgetView(this);
        }
    }

    /** Adds a shortcut of the app on the cell, or a free one. */
    void addAppToWorkspace(ComponentName componentName, long container, long screen, int[] cell) {
        int[] cells = findCells(getCellLayout(container, screen), cell, 1, 1);
        if (cells != null) {
            ShortcutInfo info = new ShortcutInfo(componentName, this.iconCache);
            LauncherModel.addItemToDatabase(this, info, container, screen, cells[0], cells[1]);
            bindItem(info);
        }
        exitAddMode(cells != null, false);
    }

    /**
     * Adds an app widget: an id is allocated and bound to the provider (the user is asked where
     * the launcher may not bind it), then its configuration screen runs, if it has one, before
     * it is placed.
     */
    void addAppWidget(LauncherAppWidgetInfo info, long container, long screen, int[] cell, int[] span) {
        int[] cells = findCells(getCellLayout(container, screen), cell, span[0], span[1]);
        if (cells == null) {
            exitAddMode(false, false);
            return;
        }
        resetPendingAdd(this);
        this.pendingAddInfo.container = container;
        this.pendingAddInfo.screen = screen;
        this.pendingAddInfo.spanX = span[0];
        this.pendingAddInfo.spanY = span[1];
        this.pendingAddInfo.minSpanX = info.minSpanX;
        this.pendingAddInfo.minSpanY = info.minSpanY;
        this.pendingWidgetCell = cells;
        for (AppWidgetProviderInfo provider : AppWidgetManager.getInstance(this).getInstalledProviders()) {
            if (provider.provider.equals(info.provider)) {
                this.pendingWidgetInfo = provider;
            }
        }
        int appWidgetId = this.appWidgetHost.allocateAppWidgetId();
        if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, info.provider)) {
            configureOrAddAppWidget(appWidgetId);
        } else {
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider), REQUEST_BIND_APPWIDGET);
        }
    }

    private void configureOrAddAppWidget(int appWidgetId) {
        if (this.pendingWidgetInfo.configure != null) {
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(this.pendingWidgetInfo.configure)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), REQUEST_CREATE_APPWIDGET);
        } else {
            completeAddAppWidget(this, appWidgetId, this.pendingAddInfo.container, this.pendingAddInfo.screen,
                    null, this.pendingWidgetInfo);
            exitAddMode(true, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == 34 || requestCode == 35 || requestCode == 36 || requestCode == 37
                || requestCode == 69)) {
            ArrayList<ComponentName> apps = data.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_SELECTED_APPS);
            if (requestCode == 34 || requestCode == 35) {
                // a folder of the app drawer (34 from the drawer's menu, 35 from the edit panel)
                sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_DRAWER_ADD_FOLDER_EVENT")
                        .putParcelableArrayListExtra("intent_key_apps", apps)
                        .putExtra("intent_key_title", getString(R.string.pref_folder_title))
                        .putExtra("extra_refresh_allapps_view", true));
            } else if (requestCode == 36) {
                addFolderWithApps(getString(R.string.editmode_super_folder_title), 2, apps);
            } else if (requestCode == 37) {
                addFolderWithApps(getString(R.string.editmode_gameboost_folder_title), 2, apps);
            } else {
                StringBuilder privateApps = new StringBuilder();
                for (ComponentName app : apps) {
                    privateApps.append(app.flattenToString()).append(';');
                }
                SettingsPreferences.setPrivateFolderApps(this, privateApps.toString());
                addFolderWithApps(getString(R.string.editmode_private_folder_title), -4, apps);
            }
            return;
        }
        if (resultCode == RESULT_OK && (requestCode == 1105 || requestCode == 1106)) {
            // the pattern was right: guest mode starts (1105) or ends (1106)
            if (requestCode == 1105) {
                enterGuestMode(this);
            } else {
                exitGuestMode(this);
            }
            return;
        }
        if (resultCode == RESULT_OK && requestCode == 1101) {
            // the pattern was right: the hidden apps show
            this.appsTabHost.hideAndOpenLauncher();
            return;
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_SHORTCUT) {
            startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
            return;
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CREATE_SHORTCUT) {
            addShortcutFromPicker(data);
            return;
        }
        if (requestCode != REQUEST_BIND_APPWIDGET && requestCode != REQUEST_CREATE_APPWIDGET
                && requestCode != REQUEST_PICK_APPWIDGET) {
            return;
        }
        int appWidgetId = data == null ? -1 : data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_APPWIDGET) {
            // the picker has bound the id: the widget takes free cells of the current page
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
            int[] span = getSpanForWidget(this, info);
            int[] cells = findCells((CellLayout) workspace.getChildAt(workspace.getCurrentPage()), null, span[0], span[1]);
            if (cells == null) {
                new WidgetDeleteThread(this, "deleteAppWidgetId", appWidgetId).start();
                return;
            }
            resetPendingAdd(this);
            this.pendingAddInfo.container = -100L;
            this.pendingAddInfo.screen = workspace.getCurrentPage();
            this.pendingAddInfo.spanX = span[0];
            this.pendingAddInfo.spanY = span[1];
            this.pendingWidgetCell = cells;
            this.pendingWidgetInfo = info;
            configureOrAddAppWidget(appWidgetId);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_BIND_APPWIDGET) {
            configureOrAddAppWidget(appWidgetId);
        } else if (resultCode == RESULT_OK) {
            workspace.post(new WidgetRefreshTask(this, appWidgetId, null, resultCode));
        } else {
            if (appWidgetId != -1) {
                new WidgetDeleteThread(this, "deleteAppWidgetId", appWidgetId).start();
            }
            workspace.post(new LayoutRefreshTask(this, resultCode));
        }
    }

    /** A folder of the item type (2, or -4 for the private one) holding the apps, on the editing page. */
    private void addFolderWithApps(String title, int itemType, ArrayList<ComponentName> apps) {
        int page = workspace.getEditingPage() == -1 ? workspace.getCurrentScreen() : workspace.getEditingPage();
        int[] cells = findCells((CellLayout) workspace.getChildAt(page), null, 1, 1);
        if (cells == null) {
            return;
        }
        FolderInfo folder = new FolderInfo();
        folder.title = title;
        folder.itemType = itemType;
        LauncherModel.addItemToDatabase(this, folder, -100L, page, cells[0], cells[1]);
        FolderIcon icon = (FolderIcon) bindItem(folder);
        for (ComponentName app : apps) {
            icon.addItem(new ShortcutInfo(app, this.iconCache));
        }
    }

    /** An app's shortcut, as its creator returned it, takes the first free cell of the editing page. */
    private void addShortcutFromPicker(Intent data) {
        int page = workspace.getEditingPage() == -1 ? workspace.getCurrentScreen() : workspace.getEditingPage();
        int[] cells = findCells((CellLayout) workspace.getChildAt(page), null, 1, 1);
        if (cells == null) {
            return;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        info.setIcon(icon != null ? icon : this.iconCache.getIcon(new ComponentName(getPackageName(), "")));
        LauncherModel.addItemToDatabase(this, info, -100L, page, cells[0], cells[1]);
        bindItem(info);
    }

    static void completeAddAppWidget(Launcher launcher, int appWidgetId, long container, long screen,
            AppWidgetHostView hostView, AppWidgetProviderInfo providerInfo) {
        launcher.completeAddAppWidget(appWidgetId, container, screen, hostView, providerInfo);
    }

    /** Stores and shows the bound widget; a resizable one shows its resize frame. */
    private void completeAddAppWidget(int appWidgetId, long container, long screen, AppWidgetHostView hostView,
            AppWidgetProviderInfo providerInfo) {
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(providerInfo.provider);
        item.appWidgetId = appWidgetId;
        item.spanX = this.pendingAddInfo.spanX;
        item.spanY = this.pendingAddInfo.spanY;
        item.minSpanX = this.pendingAddInfo.minSpanX;
        item.minSpanY = this.pendingAddInfo.minSpanY;
        LauncherModel.addItemToDatabase(this, item, container, screen, this.pendingWidgetCell[0], this.pendingWidgetCell[1]);
        View view = bindItem(item);
        if (view instanceof WidgetView && providerInfo.resizeMode != AppWidgetProviderInfo.RESIZE_NONE) {
            workspace.post(new AddWidgetToLayoutRunnable(workspace, item, (WidgetView) view, getCellLayout(container, screen)));
        }
        resetPendingAdd(this);
    }

    static void resetPendingAdd(Launcher launcher) {
        launcher.pendingAddInfo = new PendingAddItemInfo();
        launcher.pendingWidgetCell = null;
        launcher.pendingWidgetInfo = null;
    }

    /**
     * Adds a widget: an app widget as addAppWidget does, else the launcher widget of the item's
     * spec; returns whether it was placed.
     */
    boolean addCustomWidget(PendingAddItemInfo item, long container, long screenId, int[] cell, int[] span) {
        if (item instanceof LauncherAppWidgetInfo) {
            addAppWidget((LauncherAppWidgetInfo) item, container, screenId, cell, span);
            this.customWidgetAdded = true;
            return true;
        }
        int[] cells = findCells(getCellLayout(container, screenId), cell[0] < 0 ? null : cell, span[0], span[1]);
        this.customWidgetAdded = cells != null;
        if (cells != null) {
            CustomWidgetSpec widget = new CustomWidgetSpec(((CustomWidgetItemInfo) item).spec.typeId, 5);
            widget.styleId = ((CustomWidgetItemInfo) item).spec.styleId;
            widget.spanX = span[0];
            widget.spanY = span[1];
            LauncherModel.addItemToDatabase(this, widget, container, screenId, cells[0], cells[1]);
            bindItem(widget);
        }
        exitAddMode(cells != null, false);
        return this.customWidgetAdded;
    }

    /** The add ends: after a placed item the pages go back to normal, or to the edit panel. */
    void exitAddMode(boolean success, boolean extendedDelay) {
        if (workspace.state == WorkspaceState.OVERVIEW) {
            showEditPanel(true);
        }
        workspace.shouldAutoHide = success;
        workspace.postDelayed(new WorkspaceAutoHideRunnable(workspace), extendedDelay ? 600L : 300L);
    }

    DragLayer getDragLayer() {
        return this.dragLayer;
    }

    LauncherAppWidgetHost getAppWidgetHost() {
        return this.appWidgetHost;
    }

    /** Adds the most-used apps' folder, empty, on the cell. */
    FolderIcon addFolder(CellLayout layout, long screenId, int cellX, int cellY) {
        FolderInfo folder = new FolderInfo();
        folder.title = getString(R.string.editmode_mostuse_folder_title);
        LauncherModel.addItemToDatabase(this, folder, isHotseatLayout(layout) ? -101L : -100L, screenId, cellX, cellY);
        return (FolderIcon) bindItem(folder);
    }

    /** Shows the folder's apps over the home screen; its icon hides meanwhile. */
    private void openFolder(FolderIcon icon) {
        FolderInfo folder = icon.getFolderInfo();
        SettingsPreferences.setOneDayOpenFolderTimes(this, SettingsPreferences.getOneDayOpenFolderTimes(this) + 1);
        ViewGroup panel = (ViewGroup) getLayoutInflater().inflate(R.layout.folder, this.dragLayer, false);
        ((TextView) panel.findViewById(R.id.folder_name)).setText(folder.title);
        GridLayout content = (GridLayout) panel.findViewById(R.id.folder_content);
        for (ShortcutInfo item : folder.contents) {
            BubbleTextView view = (BubbleTextView) getLayoutInflater().inflate(R.layout.application, content, false);
            view.applyFromShortcutInfo(item, this.iconCache);
            view.setOnClickListener(this);
            content.addView(view, new GridLayout.LayoutParams(new ViewGroup.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.folder_cell_width),
                    getResources().getDimensionPixelSize(R.dimen.folder_cell_height))));
        }
        this.dragLayer.addView(panel);
        this.folderAnimView = panel;
        this.openFolderIcon = icon;
        if (icon.getParent() instanceof CellLayout) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon.getLayoutParams();
            ((CellLayout) icon.getParent()).setFolderLeaveBehindCell(lp.cellX, lp.cellY);
        }
        icon.setVisibility(View.INVISIBLE);
        panel.setScaleX(0.8f);
        panel.setScaleY(0.8f);
        panel.setAlpha(0f);
        panel.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200L);
    }

    /** Fades the open folder out; its icon shows again when it has gone. */
    void closeFolder() {
        if (this.folderAnimView == null) {
            return;
        }
        ObjectAnimator close = ObjectAnimator.ofFloat(this.folderAnimView, "alpha", 0f).setDuration(150L);
        close.addListener(new FolderCloseAnimationListener(this, (ViewGroup) this.openFolderIcon.getParent(), this.openFolderIcon));
        close.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                folderAnimView = null;
                openFolderIcon = null;
            }
        });
        close.start();
    }

    @Override
    public void onBackPressed() {
        if (this.state == 2) {
            showWorkspace(true);
        } else if (this.menuShowing) {
            hideMenu();
        } else if (this.folderAnimView != null) {
            closeFolder();
        } else if (workspace.state != WorkspaceState.NORMAL) {
            workspace.exitEditMode(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.appWidgetHost.stopListening();
    }

    /** Runs the model's queued updates, then loads the stored items again, hidden until they show. */
    void reloadWorkspace() {
        workspace.setVisibility(View.INVISIBLE);
        workspace.post(new WorkspaceTaskRunnable(workspace));
        workspace.post(new WorkspaceRefreshRunnable(workspace));
    }

    DeferredHandler getModelHelper() {
        return this.model.deferredHandler;
    }

    @Override
    public void bindAppsAdded(ArrayList<AppInfo> workspaceApps, ArrayList<AppInfo> addedApps) {
        int[] cell = new int[2];
        for (AppInfo app : workspaceApps) {
            for (int i = 0; i < workspace.getPageCount(); i++) {
                int screen = (workspace.getCurrentPage() + i) % workspace.getPageCount();
                if (((CellLayout) workspace.getChildAt(screen)).findEmptyCell(cell, 1)) {
                    ShortcutInfo shortcut = new ShortcutInfo(app.componentName, this.iconCache);
                    LauncherModel.addItemToDatabase(this, shortcut, -100L, screen, cell[0], cell[1]);
                    bindItem(shortcut);
                    break;
                }
            }
        }
    }

    /** The shortcuts of these apps show their new labels and icons. */
    @Override
    public void bindAppsUpdated(ArrayList<AppInfo> apps) {
        HashSet<ComponentName> components = new HashSet<ComponentName>();
        for (AppInfo app : apps) {
            components.add(app.componentName);
        }
        for (CellLayout layout : workspace.getLayouts()) {
            for (int j = 0; j < layout.getChildCount(); j++) {
                View view = layout.getChildAt(j);
                if (view instanceof BubbleTextView && components.contains(((ShortcutInfo) view.getTag()).intent.getComponent())) {
                    ShortcutInfo info = (ShortcutInfo) view.getTag();
                    info.setIcon(null);
                    ((BubbleTextView) view).applyFromShortcutInfo(info, this.iconCache);
                    if (isHotseatLayout(layout)) {
                        ((BubbleTextView) view).setText(null);
                    }
                }
            }
        }
    }

    @Override
    public void bindComponentsRemoved(ArrayList<String> packages, ArrayList<AppInfo> apps, boolean wholePackages) {
        if (wholePackages) {
            workspace.removeItemsByPackageName(packages);
        } else {
            HashSet<ComponentName> components = new HashSet<ComponentName>();
            for (AppInfo app : apps) {
                components.add(app.componentName);
            }
            workspace.removeItemsByComponentName(components);
        }
    }

    @Override
    public void bindReloadedItems(ArrayList<ItemInfo> items) {
        bindWorkspace(items, true);
    }

    boolean isHotseatLayout(CellLayout layout) {
        return layout == this.hotseat;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        for (int id : MENU_ENTRIES) {
            if (v.getId() == id) {
                getWindow().getDecorView().post(new MenuItemClickTask(this, v));
                return;
            }
        }
        if (v == this.allAppsButton) {
            showAllApps(true, LauncherTab.Applications, false);
        } else if (tag instanceof AppInfo) {
            ActivityStarter.start(this, ((AppInfo) tag).intent);
            AppUsageStats.getInstance(this).recordLaunch(((AppInfo) tag).componentName);
            SettingsPreferences.recordOpenedApp(this, ((AppInfo) tag).componentName);
            onAppLaunched(this);
        } else if (v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
        } else if (tag instanceof ShortcutInfo) {
            Intent intent = ((ShortcutInfo) tag).intent;
            try {
                startActivity(intent);
                AppUsageStats.getInstance(this).recordLaunch(intent.getComponent());
                if (intent.getComponent() != null) {
                    SettingsPreferences.recordOpenedApp(this, intent.getComponent());
                }
                onAppLaunched(this);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, String.valueOf(((ShortcutInfo) tag).title), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        workspace.post(new HandleIntentTask(this, intent));
    }

    /** HOME while the home screen shows goes back to the default page; the toolbar's apps button opens the drawer. */
    void processIntent(Intent intent) {
        if (intent.getBooleanExtra("EXTRA_IS_START_ALL_APPS", false)) {
            showAllApps(true, LauncherTab.Applications, false);
            return;
        }
        if (intent.getBooleanExtra("EXTRA_OPEN_SCREEN_MANAGER", false)) {
            // the screen manager of the home screen settings
            openScreenManager();
            return;
        }
        if (intent.getBooleanExtra("EXTRA_SHOW_THEME_PICKER", false)) {
            onThemeMenuSelected(this);
            return;
        }
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            if (SettingsPreferences.isHomeButtonTurnOffScreen(this) && workspace.getCurrentPage() == getHomePage()) {
                // HOME on the home page turns the screen off, where that is set
                workspace.turnOffScreen();
            }
            workspace.snapToPage(getHomePage());
        }
    }

    /** Shows the stored items again, and the installed apps in the edit panel and the drawer. */
    void refresh() {
        workspace.post(new WorkspaceReloadRunnable(workspace));
        this.editPager.setToolItems(new ArrayList<AppInfo>(this.model.allAppsList.data));
        this.appsView.reloadContent();
    }

    /**
     * Opens the drawer on the tab: it grows in a circle from the drawer's button over the home
     * screen, which hides when the reveal ends.
     */
    void showAllApps(boolean animated, LauncherTab tab, boolean resetPage) {
        if (this.state == 2) {
            return;
        }
        this.state = 2;
        this.appsTabHost.setCurrentTab(tab);
        this.appsTabHost.updateTabVisibility(tab);
        this.appsTabHost.updateRulerVisibility(tab);
        this.appsReveal.setVisibility(View.VISIBLE);
        this.appsTabHost.setVisibility(View.VISIBLE);
        Rect from = new Rect();
        this.dragLayer.getDescendantRectRelativeToSelf(this.allAppsButton, from);
        this.appsReveal.setRevealCenter(from.centerX(), from.centerY());
        this.appsReveal.setRevealRadius(0f);
        this.revealAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this.appsReveal, "revealRadius", 0f,
                (float) Math.hypot(this.dragLayer.getWidth(), this.dragLayer.getHeight())).setDuration(animated ? 300L : 0L);
        this.revealAnimator.addListener(new AppsTabRevealEndListener(this, this.contentLayout, animated, this.appsTabHost,
                this.contentLayout, null, null, null, null, this.appsView));
        this.transitionCallback.setTransitionActive(true);
        workspace.post(new RevealStartTask(this, this.revealAnimator, this.contentLayout, animated, this.appsTabHost,
                this.appsReveal, 1f, new ArrayList<View>()));
    }

    /** Closes the drawer: the home screen shows again. */
    void showWorkspace(boolean animated) {
        if (this.state != 2) {
            return;
        }
        this.state = 1;
        this.contentLayout.setVisibility(View.VISIBLE);
        this.appsTabHost.onLauncherShow(this, animated, true);
        this.appsTabHost.setVisibility(View.INVISIBLE);
        this.appsReveal.setVisibility(View.INVISIBLE);
        this.appsReveal.setRevealRadius(-1f);
        this.appsTabHost.onLauncherTransitionEnd(this, animated, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.launcherView.setVisibility(View.VISIBLE);
        this.appsTabHost.refreshVisibility();
        if (googleSearchStarted) {
            // back from the search: the next one starts again
            googleSearchStarted = false;
            workspace.post(new SearchHideTask(this));
        }
    }

    /** Under a translucent status bar the content starts below it. */
    static void prepareContentLayout(Launcher launcher) {
        launcher.contentLayout = launcher.findViewById(R.id.content_layout);
        int id = launcher.getResources().getIdentifier("status_bar_height", "dimen", "android");
        boolean translucent = (launcher.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        launcher.contentOffset = translucent && id != 0 ? launcher.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Reads the launchable apps, sorted by label; runs in the background. */
    static void loadAppListData(Launcher launcher, AppListData data) {
        PackageManager pm = launcher.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            data.apps.add(new AppInfo(new ComponentName(info.activityInfo.packageName,
                    info.activityInfo.name), info.loadLabel(pm)));
        }
        final Collator collator = Collator.getInstance();
        Collections.sort(data.apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return collator.compare(String.valueOf(a.title), String.valueOf(b.title));
            }
        });
    }

    void onAppListDataLoaded() {
        new LoaderThread(this, "LoaderThread", appListData).start();
    }

    /** Caches the apps' icons, makes them the model's app list and shows the home screen again. */
    static void processAppListData(Launcher launcher, AppListData data) {
        for (AppInfo app : data.apps) {
            app.iconBitmap = launcher.iconCache.getIcon(app.componentName);
        }
        synchronized (launcher.model.allAppsList) {
            launcher.model.allAppsList.data.clear();
            launcher.model.allAppsList.data.addAll(data.apps);
        }
        if (workspace != null) {
            workspace.post(new LauncherRefreshTask(launcher));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.model);
        unregisterReceiver(this.broadcastHandler);
        unregisterReceiver(this.exitReceiver);
        this.statsHandler.removeCallbacks(this.dailyStatsTask);
        this.editPager.recycleAllPages();
        this.editPager.unregisterWidgetReceiver();
        if (isFinishing()) {
            Handler handler = new Handler();
            handler.post(new ClearWorkspaceRunnable(workspace));
            handler.post(new ResetLauncherTask());
        }
    }

    /** Drops what the static fields hold of a launcher that has finished. */
    static void resetLauncher() {
        workspace = null;
        instance = null;
        appListData = null;
    }
}
