package com.briravia.lollipoplauncher;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * The launcher's data: the home-screen items, kept in the favorites table of launcher.db, and
 * the installed apps.
 */
public class LauncherModel {
    static final ArrayList<ItemInfo> workspaceItems = new ArrayList<ItemInfo>();

    /** Apps left out of the drawer: hidden packages and private-folder components, each followed by ';'. */
    static String hiddenPackages = "";
    static String hiddenComponents = "";

    final AllAppsList allAppsList = new AllAppsList();

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        final Context context;

        DatabaseHelper(Context context) {
            super(context, "launcher.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                    + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
                    + " spanX INTEGER, spanY INTEGER, itemType INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static DatabaseHelper helper;

    private static synchronized SQLiteDatabase getDatabase(Context context) {
        // A new application (a new process) opens its own database.
        if (helper == null || helper.context != context.getApplicationContext()) {
            if (helper != null) {
                helper.close();
            }
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    /** Reads every stored item; the result also becomes workspaceItems. */
    static ArrayList<ItemInfo> loadWorkspaceItems(Context context) {
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        Cursor c = getDatabase(context).query("favorites", null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                ShortcutInfo info = new ShortcutInfo();
                try {
                    info.intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
                } catch (URISyntaxException e) {
                    continue;
                }
                info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                info.title = c.getString(c.getColumnIndexOrThrow("title"));
                info.container = c.getLong(c.getColumnIndexOrThrow("container"));
                info.screen = c.getLong(c.getColumnIndexOrThrow("screen"));
                info.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                info.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                info.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                info.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                info.itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                items.add(info);
            }
        } finally {
            c.close();
        }
        synchronized (workspaceItems) {
            workspaceItems.clear();
            workspaceItems.addAll(items);
        }
        return items;
    }

    /** Places the item in the container, screen and cell given, and stores it. */
    static void addItemToDatabase(Context context, ItemInfo item, long container, long screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        item.id = getDatabase(context).insert("favorites", null, toValues(item));
        synchronized (workspaceItems) {
            workspaceItems.add(item);
        }
    }

    static void updateItemInDatabase(Context context, ShortcutInfo item) {
        getDatabase(context).update("favorites", toValues(item), "_id=?", new String[]{String.valueOf(item.id)});
    }

    static void deleteItemFromDatabase(Context context, ItemInfo item) {
        getDatabase(context).delete("favorites", "_id=?", new String[]{String.valueOf(item.id)});
        synchronized (workspaceItems) {
            workspaceItems.remove(item);
        }
    }

    private static ContentValues toValues(ItemInfo item) {
        ContentValues values = new ContentValues();
        if (item instanceof ShortcutInfo) {
            ShortcutInfo shortcut = (ShortcutInfo) item;
            values.put("title", shortcut.title == null ? null : shortcut.title.toString());
        }
        Intent intent = item.getIntent();
        values.put("intent", intent == null ? null : intent.toUri(0));
        values.put("container", item.container);
        values.put("screen", item.screen);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("itemType", item.itemType);
        return values;
    }

    public static void updateHiddenApps(Context context, String apps) {
        updateAppsHidden(context, apps, true);
    }

    /** Sets the apps left out of the drawer: packages when byPackage, else flattened components. */
    public static void updateAppsHidden(Context context, String apps, boolean byPackage) {
        if (byPackage) {
            hiddenPackages = apps == null ? "" : apps;
        } else {
            hiddenComponents = apps == null ? "" : apps;
        }
    }
}
