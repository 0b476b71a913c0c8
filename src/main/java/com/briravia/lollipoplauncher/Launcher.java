package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * The home screen: pages of app shortcuts above the dock, built from the launcher's database.
 */
public class Launcher extends Activity implements View.OnClickListener, ModelCallbacks {
    static Workspace workspace;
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
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        registerReceiver(this.model, packages);
        setContentView(R.layout.launcher);
        this.dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) findViewById(R.id.workspace);
        Workspace.launcher = this;
        this.hotseat = (CellLayout) findViewById(R.id.hotseat);
        loadWorkspace(false, savedInstanceState != null);
        workspace.getViewTreeObserver().addOnDrawListener(new DrawListenerOnce(this));
        this.dragLayer.post(new LayoutMarginTask(this));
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
        int page = keepPage ? workspace.getCurrentPage() : Integer.parseInt(SettingsPreferences.getDefaultHomeScreen(this));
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
            workspace.addView(layout);
        }
        this.hotseat.setGridSize(SettingsPreferences.getDockIconCount(this), 1);
        for (ItemInfo item : items) {
            bindItem(item);
        }
        workspace.setCurrentPage(page);
        workspace.post(new SafeRunAndFinishRunnable(workspace,
                new ViewShowRunnable(workspace, workspace, new WorkspaceResetFlagRunnable(workspace))));
    }

    /** Shows a shortcut or folder of a page or the dock on its cells. */
    private void bindItem(ItemInfo item) {
        CellLayout layout = item.container == -101L ? this.hotseat
                : item.container == -100L ? (CellLayout) workspace.getChildAt((int) item.screen) : null;
        if (layout == null) {
            return;
        }
        View view;
        if (item instanceof FolderInfo) {
            FolderIcon folderIcon = (FolderIcon) getLayoutInflater().inflate(R.layout.folder_icon, layout, false);
            folderIcon.applyFromFolderInfo((FolderInfo) item);
            view = folderIcon;
        } else {
            BubbleTextView icon = (BubbleTextView) getLayoutInflater().inflate(R.layout.application, layout, false);
            icon.applyFromShortcutInfo((ShortcutInfo) item, this.iconCache);
            if (isHotseatLayout(layout)) {
                icon.setText(null);
            }
            icon.setOnClickListener(this);
            view = icon;
        }
        layout.addViewToCellLayout(view, -1, (int) item.id,
                new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY), true);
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
        for (int i = 0; i <= workspace.getChildCount(); i++) {
            CellLayout layout = i < workspace.getChildCount() ? (CellLayout) workspace.getChildAt(i) : this.hotseat;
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
        if (tag instanceof ShortcutInfo) {
            Intent intent = ((ShortcutInfo) tag).intent;
            try {
                startActivity(intent);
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

    /** HOME while the home screen shows goes back to the default page. */
    void processIntent(Intent intent) {
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            workspace.snapToPage(Integer.parseInt(SettingsPreferences.getDefaultHomeScreen(this)));
        }
    }

    /** Shows the stored items again. */
    void refresh() {
        workspace.post(new WorkspaceReloadRunnable(workspace));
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
            data.apps.add(new AppInfo(new android.content.ComponentName(info.activityInfo.packageName,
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
            launcher.iconCache.getIcon(app.componentName);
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
        if (isFinishing()) {
            Handler handler = new Handler();
            handler.post(new ClearWorkspaceRunnable(workspace));
            handler.post(new ResetLauncherTask());
        }
    }

    /** Drops what the static fields hold of a launcher that has finished. */
    static void resetLauncher() {
        workspace = null;
        appListData = null;
    }
}
