package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The home screen: pages of app shortcuts above the dock, built from the launcher's database.
 */
public class Launcher extends Activity implements View.OnClickListener {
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
        this.model = new LauncherModel();
        this.iconCache = new IconCache(this);
        setContentView(R.layout.launcher);
        this.dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) findViewById(R.id.workspace);
        this.hotseat = (CellLayout) findViewById(R.id.hotseat);
        bindWorkspace(LauncherModel.loadWorkspaceItems(this));
        workspace.setCurrentPage(Integer.parseInt(SettingsPreferences.getDefaultHomeScreen(this)));
        workspace.getViewTreeObserver().addOnDrawListener(new DrawListenerOnce(this));
        this.dragLayer.post(new LayoutMarginTask(this));
    }

    /** Lays out the pages and the dock as the settings size them, and shows the items on their cells. */
    private void bindWorkspace(ArrayList<ItemInfo> items) {
        int pages = SettingsPreferences.getMinimumDesktopNumber(this);
        for (ItemInfo item : items) {
            if (item.container == -100L) {
                pages = Math.max(pages, (int) item.screen + 1);
            }
        }
        workspace.removeAllViews();
        for (int i = 0; i < pages; i++) {
            CellLayout page = new CellLayout(this);
            page.setGridSize(SettingsPreferences.getDesktopGridColumnSize(this),
                    SettingsPreferences.getDesktopGridRowSize(this));
            workspace.addView(page);
        }
        this.hotseat.removeAllViews();
        this.hotseat.setGridSize(SettingsPreferences.getDockIconCount(this), 1);
        LayoutInflater inflater = getLayoutInflater();
        for (ItemInfo item : items) {
            if (!(item instanceof ShortcutInfo)) {
                continue;
            }
            CellLayout layout = item.container == -101L ? this.hotseat
                    : item.container == -100L ? (CellLayout) workspace.getChildAt((int) item.screen) : null;
            if (layout == null) {
                continue;
            }
            BubbleTextView view = (BubbleTextView) inflater.inflate(R.layout.application, layout, false);
            view.applyFromShortcutInfo((ShortcutInfo) item, this.iconCache);
            if (isHotseatLayout(layout)) {
                view.setText(null);
            }
            view.setOnClickListener(this);
            layout.addViewToCellLayout(view, -1, (int) item.id,
                    new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY), true);
        }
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
        int page = workspace.getCurrentPage();
        bindWorkspace(LauncherModel.loadWorkspaceItems(this));
        workspace.setCurrentPage(page);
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
        if (isFinishing()) {
            new Handler().post(new ResetLauncherTask());
        }
    }

    /** Drops what the static fields hold of a launcher that has finished. */
    static void resetLauncher() {
        workspace = null;
        appListData = null;
    }
}
