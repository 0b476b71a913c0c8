/*
 * Every public starter funnels into the private start, which turns each app to check into a string
 * key and puts the title, keys, excluded packages and hidden-apps flag into the intent. onCreate
 * lists the launchable apps, sorted by label and minus the excluded packages, and checks each row
 * whose app matches a key by flattened component or by package name. The apps list and the list
 * view's rows share indices, and onClick relies on that to map checked positions back to
 * components. When the hidden-apps flag is set, onClick also saves the checked packages to the
 * settings before returning the result.
 */
package com.briravia.lollipoplauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Picks apps: the installed launchable apps, each with a check box, the caller's apps checked.
 * OK returns the checked apps to the caller: the result intent holds them as an
 * ArrayList<ComponentName> under EXTRA_SELECTED_APPS
 * (data.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_SELECTED_APPS)).
 * <p>
 * The starters take the apps to check as a list of ComponentNames, flattened components or
 * package names, and the packages to leave out as "pkg;pkg;". Those with a request code start
 * the picker for a result when the context is an Activity. startSelection, which has no caller
 * to return to, makes the checked apps the hidden apps.
 */
public class ChoseAppsActivity extends Activity implements View.OnClickListener {
    /**
     * EXTRA_SELECTED_APPS is public so that callers can read the result; the other keys only carry
     * the starters' arguments to onCreate and onClick.
     */
    public static final String EXTRA_SELECTED_APPS = "selected_apps";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CHECKED = "checked";
    private static final String EXTRA_EXCLUDED = "excluded";
    private static final String EXTRA_SAVE_HIDDEN_APPS = "save_hidden_apps";

    private ListView listView;
    /**
     * Row i of the list view shows apps.get(i); onCreate fills both together, so a checked
     * position maps straight to its component.
     */
    private final ArrayList<ComponentName> apps = new ArrayList<ComponentName>();

    public static void start(Context context, ArrayList<?> checked, String title, int request) {
        start(context, checked, null, title, request);
    }

    public static void start(Context context, ArrayList<?> checked, String excludedPackages, String title,
            int request) {
        start(context, checked, excludedPackages, title, request, false);
    }

    /**
     * Passes its arguments to start unchanged, with no excluded packages.
     */
    public static void startForResult(Context context, ArrayList<?> checked, String title, int request) {
        start(context, checked, null, title, request);
    }

    public static void startForResult(Context context, ArrayList<?> checked, String excludedPackages,
            String title, int request) {
        start(context, checked, excludedPackages, title, request);
    }

    public static void startSelectionForResult(Context context, ArrayList<?> checked, String title, int request) {
        start(context, checked, null, title, request);
    }

    /** The picker of the hidden apps: the packages "pkg;pkg;" are checked. */
    public static void startSelection(Context context, String checkedPackages, String title) {
        ArrayList<String> checked = new ArrayList<String>();
        // String.split drops trailing empty parts but keeps inner ones, so the length check is
        // needed: "com.a;;com.b;" splits to com.a, "" and com.b, and checked ends up as com.a and
        // com.b.
        for (String pkg : checkedPackages.split(";")) {
            if (pkg.length() > 0) {
                checked.add(pkg);
            }
        }
        // There is no request code (-1) and the flag is set, so onClick saves the checked packages
        // as the hidden apps.
        start(context, checked, null, title, -1, true);
    }

    private static void start(Context context, ArrayList<?> checked, String excludedPackages, String title,
            int request, boolean saveHiddenApps) {
        ArrayList<String> keys = new ArrayList<String>();
        for (Object app : checked) {
            // The keys are strings so that the list fits a string-list extra; a ComponentName
            // becomes its flattened "package/class" form, and anything else, such as a package
            // name, becomes its String.valueOf.
            keys.add(app instanceof ComponentName ? ((ComponentName) app).flattenToString() : String.valueOf(app));
        }
        Intent intent = new Intent(context, ChoseAppsActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putStringArrayListExtra(EXTRA_CHECKED, keys);
        intent.putExtra(EXTRA_EXCLUDED, excludedPackages);
        intent.putExtra(EXTRA_SAVE_HIDDEN_APPS, saveHiddenApps);
        ActivityStarter.startForResult(context, intent, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_apps);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        ArrayList<String> checked = getIntent().getStringArrayListExtra(EXTRA_CHECKED);
        HashSet<String> excluded = new HashSet<String>();
        String excludedPackages = getIntent().getStringExtra(EXTRA_EXCLUDED);
        if (excludedPackages != null) {
            // Each part of "pkg;pkg;" becomes one excluded package, and apps of those packages get
            // no row at all.
            Collections.addAll(excluded, excludedPackages.split(";"));
        }

        PackageManager pm = getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // Rows are sorted by the apps' display labels, so the indices follow that order rather
        // than the order the package manager returned.
        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
        ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
        for (ResolveInfo info : infos) {
            if (!excluded.contains(info.activityInfo.packageName)) {
                this.apps.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                labels.add(info.loadLabel(pm));
            }
        }

        this.listView = (ListView) findViewById(R.id.app_list);
        this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        this.listView.setAdapter(new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < this.apps.size(); i++) {
            ComponentName app = this.apps.get(i);
            // A flattened key checks only that activity, while a package key checks every
            // launchable activity of that package.
            if (checked.contains(app.flattenToString()) || checked.contains(app.getPackageName())) {
                this.listView.setItemChecked(i, true);
            }
        }
        findViewById(R.id.ok_button).setOnClickListener(this);
    }

    /** OK: the checked apps go back to the caller, or become the hidden apps. */
    @Override
    public void onClick(View v) {
        ArrayList<ComponentName> chosen = new ArrayList<ComponentName>();
        SparseBooleanArray positions = this.listView.getCheckedItemPositions();
        for (int i = 0; i < this.apps.size(); i++) {
            // Positions that are unchecked or were never touched read false from the sparse array.
            if (positions.get(i)) {
                chosen.add(this.apps.get(i));
            }
        }
        if (getIntent().getBooleanExtra(EXTRA_SAVE_HIDDEN_APPS, false)) {
            // The LinkedHashSet drops repeats when several activities of one package are checked
            // and keeps first-checked order: rows com.a/X, com.a/Y and com.b/Z give
            // "com.a;com.b;", the format that startSelection reads.
            LinkedHashSet<String> packages = new LinkedHashSet<String>();
            for (ComponentName app : chosen) {
                packages.add(app.getPackageName());
            }
            StringBuilder hidden = new StringBuilder();
            for (String pkg : packages) {
                hidden.append(pkg).append(';');
            }
            SettingsPreferences.setHiddenApps(this, hidden.toString());
        }
        // The result is set in both modes, so a caller gets the checked components even when they
        // were also saved as hidden apps.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED_APPS, chosen));
        finish();
    }
}
