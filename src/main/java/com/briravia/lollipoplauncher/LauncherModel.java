/*
 * Keeps the launcher's items in two forms: rows of the favorites table and static in-memory lists
 * and maps shared by every caller. loadWorkspaceItems rebuilds the collections from the table, and
 * the add and delete methods write a row and keep workspaceItems in step. Package broadcasts
 * become operation codes, run as AppChangeTask on one lazily started worker thread. Results reach
 * the launcher through ModelCallbacks posted on the deferred handler, and only if those callbacks
 * are still the registered ones.
 */
package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher's data: the home-screen items, kept in the favorites table of launcher.db, and
 * the installed apps. As the package receiver it follows apps being installed, updated and removed.
 */
public class LauncherModel extends BroadcastReceiver {
    /**
     * All stored items, including those inside folders; its monitor also guards folders and
     * drawerFolders while they are rebuilt.
     */
    static final ArrayList<ItemInfo> workspaceItems = new ArrayList<ItemInfo>();
    /** Every folder by id; drawerFolders are those of the app drawer (container -102). */
    static final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
    static final HashMap<Long, FolderInfo> drawerFolders = new HashMap<Long, FolderInfo>();
    /** The app widget providers of each package, as the edit panel offers them. */
    static final HashMap<String, List<AppWidgetProviderInfo>> widgetsByPackage = new HashMap<String, List<AppWidgetProviderInfo>>();

    /** Apps left out of the drawer: hidden packages and private-folder components, each followed by ';'. */
    static String hiddenPackages = "";
    static String hiddenComponents = "";

    final IconCacheManager iconCacheManager;
    final AllAppsList allAppsList;
    /**
     * Weak, so the model does not keep a closed launcher alive; bindAddedApps compares against it
     * before delivering.
     */
    WeakReference<ModelCallbacks> callbacksRef;
    final DeferredHandler deferredHandler = new DeferredHandler();
    /**
     * Shared by all instances and created on first use; see runOnWorkerThread.
     */
    private static HandlerThread workerThread;
    private static Handler worker;

    LauncherModel(IconCacheManager iconCacheManager) {
        this.iconCacheManager = iconCacheManager;
        // The app list uses the same icon cache as the manager.
        this.allAppsList = new AllAppsList(iconCacheManager.getIconCache());
    }

    /** A package added (1), replaced or changed (2) or removed (3) is applied on the worker thread. */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Package broadcasts carry a package: URI, whose scheme-specific part is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        int op;
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            op = 2;
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // An ADDED with EXTRA_REPLACING is an update; for example, a reinstall over the old
            // version gives op 2, not 1.
            op = replacing ? 2 : 1;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            // A REMOVED that is part of a replace is ignored, leaving the update to the matching
            // ADDED.
            op = 3;
        } else {
            return;
        }
        // Always a one-package array here.
        runOnWorkerThread(new AppChangeTask(this, op, new String[]{packageName}));
    }

    /**
     * Synchronized so two broadcasts arriving together cannot start two threads.
     */
    private static synchronized void runOnWorkerThread(Runnable task) {
        // A thread that has quit is replaced, so tasks are never posted to a dead looper.
        if (workerThread == null || !workerThread.isAlive()) {
            workerThread = new HandlerThread("launcher-loader");
            workerThread.start();
            worker = new Handler(workerThread.getLooper());
        }
        // Tasks run one at a time, in posting order, on that thread.
        worker.post(task);
    }

    /** Tells the callbacks, if still current, of new apps; see ModelCallbacks.bindAppsAdded. */
    void bindAddedApps(Context context, final ArrayList<AppInfo> workspaceApps, final ModelCallbacks callbacks,
            final ArrayList<AppInfo> addedApps) {
        this.deferredHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Skips delivery when callbacks is null, or when it has been replaced or collected
                // since posting.
                if (callbacks != null && callbacksRef != null && callbacks == callbacksRef.get()) {
                    callbacks.bindAppsAdded(workspaceApps, addedApps);
                }
            }
        });
    }

    /** Reads the installed app widget providers into widgetsByPackage. */
    static void loadWidgetProviders(Context context) {
        // Cleared and refilled under the map's own lock, so readers taking the same lock never see
        // a half-filled map.
        synchronized (widgetsByPackage) {
            widgetsByPackage.clear();
            for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
                String pkg = info.provider.getPackageName();
                // Groups providers by package: two providers of one package land in one list, in
                // the order the manager returns them.
                if (!widgetsByPackage.containsKey(pkg)) {
                    widgetsByPackage.put(pkg, new ArrayList<AppWidgetProviderInfo>());
                }
                widgetsByPackage.get(pkg).add(info);
            }
        }
    }

    static FolderInfo getFolderById(long id) {
        // Null when no folder has that id.
        return folders.get(id);
    }

    /** The icon style of the theme (1 plain, 2 the galaxy theme's). */
    public static void setThemeIconStyle(Context context, int style) {
        // commit writes synchronously before returning.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_theme_icon_style", style).commit();
    }

    public static void setGalaxyThemeEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_theme_galaxy", enabled).commit();
    }

    static boolean hasPrivateFolder() {
        // Item type -4 is loaded as a FolderInfo, so this asks whether any such folder is stored.
        return hasItemOfType(-4);
    }

    /** The most-used folder is the one titled as the edit panel names it. */
    static boolean hasMostUseFolder() {
        synchronized (workspaceItems) {
            for (ItemInfo info : workspaceItems) {
                // String.valueOf turns a null title into "null", so an untitled folder does not
                // throw.
                if (info instanceof FolderInfo && IconCacheManager.getContext()
                        .getString(R.string.editmode_mostuse_folder_title).equals(String.valueOf(((FolderInfo) info).title))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasItemOfType(int itemType) {
        synchronized (workspaceItems) {
            for (ItemInfo info : workspaceItems) {
                if (info.itemType == itemType) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean isShortcutItem(ItemInfo info) {
        // A ShortcutInfo whose itemType is not 1 returns false.
        return info instanceof ShortcutInfo && info.itemType == 1;
    }

    /** The stored items, folder contents too, whose intent opens the package. */
    ArrayList<ItemInfo> getItemInfoForPackageName(String packageName) {
        ArrayList<ItemInfo> found = new ArrayList<ItemInfo>();
        synchronized (workspaceItems) {
            for (ItemInfo info : workspaceItems) {
                Intent intent = info.getIntent();
                // Only items whose intent names an explicit component match; an intent with just a
                // package set is not found.
                if (intent != null && intent.getComponent() != null
                        && packageName.equals(intent.getComponent().getPackageName())) {
                    found.add(info);
                }
            }
        }
        return found;
    }

    /** The stored items, folder contents too, whose intent opens the component. */
    ArrayList<ItemInfo> getItemInfoForComponentName(ComponentName component) {
        ArrayList<ItemInfo> found = new ArrayList<ItemInfo>();
        synchronized (workspaceItems) {
            for (ItemInfo info : workspaceItems) {
                Intent intent = info.getIntent();
                // equals with a null component is false, so intents without one are skipped.
                if (intent != null && component.equals(intent.getComponent())) {
                    found.add(info);
                }
            }
        }
        return found;
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        final Context context;

        DatabaseHelper(Context context) {
            // Version 1 with an empty onUpgrade: the schema is created once and never migrated.
            super(context, "launcher.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names here must match the keys of toValues and the reads in
            // loadWorkspaceItems.
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                    + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
                    + " spanX INTEGER, spanY INTEGER, itemType INTEGER, appWidgetId INTEGER,"
                    + " appWidgetProvider TEXT, typeId INTEGER, styleId INTEGER, iconPackage TEXT, iconResource TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static DatabaseHelper helper;

    private static synchronized SQLiteDatabase getDatabase(Context context) {
        // A new application (a new process) opens its own database.
        if (helper == null || helper.context != context.getApplicationContext()) {
            // The old helper is closed before it is dropped, so its connection is released.
            if (helper != null) {
                helper.close();
            }
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        // The helper opens the writable database once and returns the same handle on later calls.
        return helper.getWritableDatabase();
    }

    /**
     * Reads every stored item, folders (item type 2) with their contents; the result also becomes
     * workspaceItems.
     */
    static ArrayList<ItemInfo> loadWorkspaceItems(Context context) {
        // Folders are collected locally and published to the static maps only at the end.
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
        // Rows come in _id order, and a folder may come after its contents, hence the second pass
        // below.
        Cursor c = getDatabase(context).query("favorites", null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ItemInfo info;
                String title = c.getString(c.getColumnIndexOrThrow("title"));
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                // Types 2 and -4 both become folders; the exact type is restored from the row
                // further down.
                if (itemType == 2 || itemType == -4) {
                    FolderInfo folder = new FolderInfo();
                    folder.title = title;
                    info = folder;
                } else if (itemType == 4) {
                    LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(
                            ComponentName.unflattenFromString(c.getString(c.getColumnIndexOrThrow("appWidgetProvider"))));
                    widget.appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
                    info = widget;
                } else if (itemType == 5) {
                    // Type 5 rows are launcher widgets identified by typeId, with their styleId.
                    CustomWidgetSpec widget = new CustomWidgetSpec(c.getInt(c.getColumnIndexOrThrow("typeId")), itemType);
                    widget.styleId = c.getLong(c.getColumnIndexOrThrow("styleId"));
                    info = widget;
                } else {
                    ShortcutInfo shortcut = new ShortcutInfo();
                    try {
                        shortcut.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                        shortcut.componentName = shortcut.intent.getComponent();
                    } catch (URISyntaxException e) {
                        // A row whose intent string cannot be parsed is dropped from the result,
                        // though it stays in the table.
                        continue;
                    }
                    shortcut.title = title;
                    // Both icon columns are read only when iconResource is set.
                    if (c.getString(c.getColumnIndexOrThrow("iconResource")) != null) {
                        shortcut.iconResource = new Intent.ShortcutIconResource();
                        shortcut.iconResource.packageName = c.getString(c.getColumnIndexOrThrow("iconPackage"));
                        shortcut.iconResource.resourceName = c.getString(c.getColumnIndexOrThrow("iconResource"));
                    }
                    info = shortcut;
                }
                info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                info.container = c.getLong(c.getColumnIndexOrThrow("container"));
                info.screen = c.getLong(c.getColumnIndexOrThrow("screen"));
                info.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                info.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                info.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                info.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                // Overrides any type a constructor set, so a private folder row keeps -4.
                info.itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                items.add(info);
                if (info instanceof FolderInfo) {
                    folders.put(info.id, (FolderInfo) info);
                }
            }
        } finally {
            c.close();
        }
        // Done after all rows are read, so a folder is found even when its _id is larger than its
        // shortcuts' ids: for example, shortcut 3 in container 7 is added once folder 7 exists.
        for (ItemInfo info : items) {
            if (info instanceof ShortcutInfo && folders.containsKey(info.container)) {
                folders.get(info.container).add((ShortcutInfo) info);
            }
        }
        // The shared collections are swapped under one lock, so readers that lock workspaceItems
        // never see new items with old folders.
        synchronized (workspaceItems) {
            workspaceItems.clear();
            workspaceItems.addAll(items);
            LauncherModel.folders.clear();
            LauncherModel.folders.putAll(folders);
            drawerFolders.clear();
            for (FolderInfo folder : folders.values()) {
                // -102 marks folders of the app drawer.
                if (folder.container == -102L) {
                    drawerFolders.put(folder.id, folder);
                }
            }
        }
        return items;
    }

    /** Places the item in the container, screen and cell given, and stores it. */
    static void addItemToDatabase(Context context, ItemInfo item, long container, long screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        // The row id SQLite returns becomes the item's id; it is -1 if the insert failed.
        item.id = getDatabase(context).insert("favorites", null, toValues(item));
        synchronized (workspaceItems) {
            workspaceItems.add(item);
        }
    }

    static void updateItemInDatabase(Context context, ItemInfo item) {
        // Matched by id; the item is already in workspaceItems, so the list is left alone.
        getDatabase(context).update("favorites", toValues(item), "_id=?", new String[]{String.valueOf(item.id)});
    }

    static void deleteItemFromDatabase(Context context, ItemInfo item) {
        getDatabase(context).delete("favorites", "_id=?", new String[]{String.valueOf(item.id)});
        synchronized (workspaceItems) {
            // Matched with equals, which ItemInfo here leaves as identity, so the caller must pass
            // the very object held in the list.
            workspaceItems.remove(item);
        }
    }

    /** Deletes the folder and the shortcuts in it. */
    static void deleteFolderFromDatabase(Context context, AppEntry folder) {
        SQLiteDatabase db = getDatabase(context);
        // One statement removes the folder row and every row whose container is the folder's id.
        db.delete("favorites", "_id=? OR container=?", new String[]{String.valueOf(folder.id), String.valueOf(folder.id)});
        synchronized (workspaceItems) {
            // Walking backwards keeps indexes valid while removing: deleting index 5 does not
            // shift index 4, which is still to visit.
            for (int i = workspaceItems.size() - 1; i >= 0; i--) {
                ItemInfo item = workspaceItems.get(i);
                if (item == folder || item.container == folder.id) {
                    workspaceItems.remove(i);
                }
            }
        }
    }

    /**
     * Builds one favorites row; type-specific columns are filled only for the matching class, and
     * the rest stay unset.
     */
    private static ContentValues toValues(ItemInfo item) {
        ContentValues values = new ContentValues();
        // Only ShortcutInfo and AppEntry have a title; other items store null.
        CharSequence title = item instanceof ShortcutInfo ? ((ShortcutInfo) item).title
                : item instanceof AppEntry ? ((AppEntry) item).title : null;
        values.put("title", title == null ? null : title.toString());
        Intent intent = item.getIntent();
        // toUri(0) is the form that parseUri(…, 0) reads back on load.
        values.put("intent", intent == null ? null : intent.toUri(0));
        values.put("container", item.container);
        values.put("screen", item.screen);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("itemType", item.itemType);
        if (item instanceof LauncherAppWidgetInfo) {
            values.put("appWidgetId", ((LauncherAppWidgetInfo) item).appWidgetId);
            // Flattened as package/class, the form unflattenFromString expects on load.
            values.put("appWidgetProvider", ((LauncherAppWidgetInfo) item).provider.flattenToString());
        } else if (item instanceof CustomWidgetSpec) {
            values.put("typeId", ((CustomWidgetSpec) item).typeId);
            values.put("styleId", ((CustomWidgetSpec) item).styleId);
        } else if (item instanceof ShortcutInfo && ((ShortcutInfo) item).iconResource != null) {
            values.put("iconPackage", ((ShortcutInfo) item).iconResource.packageName);
            values.put("iconResource", ((ShortcutInfo) item).iconResource.resourceName);
        }
        return values;
    }

    public static void updateHiddenApps(Context context, String apps) {
        // Shorthand for package-level hiding.
        updateAppsHidden(context, apps, true);
    }

    /** Sets the apps left out of the drawer: packages when byPackage, else flattened components. */
    public static void updateAppsHidden(Context context, String apps, boolean byPackage) {
        if (byPackage) {
            // Null clears the list to an empty string.
            hiddenPackages = apps == null ? "" : apps;
        } else {
            hiddenComponents = apps == null ? "" : apps;
        }
    }
}
