/*
 * Depending on the shortcut extra, lists either the apps with a launcher entry or the activities
 * that create shortcuts, sorted by label, while apps collects their components in the same order
 * so a row's position indexes its component. In app mode a click stores and returns the component
 * at once. In shortcut mode a click starts the picked activity for a shortcut, and
 * onActivityResult stores and returns the intent it gets back. Both modes read the key and the
 * mode from this activity's own intent.
 */
package com.briravia.lollipoplauncher.hide;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks one app for a setting, the current one checked: the pick is stored under the key as
 * "package;class;" and handed back as the result (EXTRA_KEY, EXTRA_VALUE). In shortcut mode
 * (launchShortcut) it lists the apps that make shortcuts instead, and stores the shortcut that
 * the picked one makes under the key's "_shortcut_intent".
 */
public class ChoseNotificationAppActivity extends ListActivity {
    /** The result: the key and the value stored under it. */
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_VALUE = "value";
    private static final String EXTRA_CURRENT = "current";
    /**
     * Read again in onListItemClick, so the mode set at launch governs both the list and what a
     * click does.
     */
    private static final String EXTRA_SHORTCUT = "shortcut";
    /**
     * Used only for the nested shortcut-creation request; onActivityResult ignores other codes.
     */
    private static final int REQUEST_CREATE_SHORTCUT = 1;

    private final ArrayList<ComponentName> apps = new ArrayList<ComponentName>();

    /** The result goes to the request code where the context is an Activity. */
    public static void launch(Context context, String currentItem, String key, int requestCode) {
        ActivityStarter.startForResult(context, new Intent(context, ChoseNotificationAppActivity.class)
                .putExtra(EXTRA_KEY, key).putExtra(EXTRA_CURRENT, currentItem), requestCode);
    }

    /**
     * No current item is passed, so no row starts checked in shortcut mode.
     */
    public static void launchShortcut(Context context, String key, int requestCode) {
        ActivityStarter.startForResult(context, new Intent(context, ChoseNotificationAppActivity.class)
                .putExtra(EXTRA_KEY, key).putExtra(EXTRA_SHORTCUT, true), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean shortcuts = getIntent().getBooleanExtra(EXTRA_SHORTCUT, false);
        PackageManager pm = getPackageManager();
        Intent query = shortcuts ? new Intent(Intent.ACTION_CREATE_SHORTCUT)
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> found = pm.queryIntentActivities(query, 0);
        // Sorting happens before apps and labels are filled, which keeps their indices aligned
        // with the adapter's rows.
        Collections.sort(found, new ResolveInfo.DisplayNameComparator(pm));
        ArrayList<String> labels = new ArrayList<String>();
        for (ResolveInfo info : found) {
            this.apps.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            labels.add(info.loadLabel(pm).toString());
        }
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
        // When current is null, equals returns false for every row, so nothing is checked.
        String current = getIntent().getStringExtra(EXTRA_CURRENT);
        for (int i = 0; i < this.apps.size(); i++) {
            if (toValue(this.apps.get(i)).equals(current)) {
                getListView().setItemChecked(i, true);
            }
        }
    }

    /**
     * For package p and class p.Main this gives "p;p.Main;", the same form launch expects as
     * currentItem, which lets the stored value mark its row later.
     */
    private static String toValue(ComponentName app) {
        return app.getPackageName() + ";" + app.getClassName() + ";";
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        ComponentName app = this.apps.get(position);
        if (getIntent().getBooleanExtra(EXTRA_SHORTCUT, false)) {
            // Nothing is stored yet; the picked app builds the shortcut and its answer arrives in
            // onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(app), REQUEST_CREATE_SHORTCUT);
            return;
        }
        String key = getIntent().getStringExtra(EXTRA_KEY);
        String value = toValue(app);
        // The value is both written under the key and handed back in the result, so the caller
        // does not need to read the preference again.
        SettingsPreferences.setStringPreference(this, key, value);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_KEY, key).putExtra(EXTRA_VALUE, value));
        finish();
    }

    /** The shortcut that the picked app made; without one the list stays. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty answer leaves this activity open on its list, so the user can pick
        // another app.
        if (requestCode == REQUEST_CREATE_SHORTCUT && resultCode == RESULT_OK && data != null) {
            Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            String key = getIntent().getStringExtra(EXTRA_KEY);
            // toUri(0) turns the shortcut intent into a string that Intent.parseUri can turn back
            // into an intent.
            String value = shortcut.toUri(0);
            SettingsPreferences.setShortcutIntent(this, key, value);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_KEY, key).putExtra(EXTRA_VALUE, value));
            finish();
        }
    }
}
