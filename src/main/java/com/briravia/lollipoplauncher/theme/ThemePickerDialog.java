/*
 * Builds and shows the theme picker dialog. In mode 0 the list holds a single "more" entry
 * pointing to the theme store. After showAllThemes, it holds the installed themes and icon packs
 * found by five package manager queries, with duplicates by package name removed. One list object
 * feeds both ThemeListAdapter and ThemeItemClickListener, so a tapped position maps to the item
 * shown there, which is passed to the caller's ThemeSelectionCallback.
 */
package com.briravia.lollipoplauncher.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.briravia.lollipoplauncher.LauncherApplication;
import com.briravia.lollipoplauncher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThemePickerDialog {

    /**
     * Set on each show call to the application instance and used for package queries, resources
     * and inflation.
     */
    private Context context;
    LayoutInflater inflater;
    /**
     * 0 lists only the store entry and 1 lists installed themes; any other value would give an
     * empty list.
     */
    private int mode;
    /**
     * Fixed at Integer.MAX_VALUE.
     */
    private final int premiumLimit;

    public ThemePickerDialog() {
        premiumLimit = Integer.MAX_VALUE;
        mode = 0;
    }

    /**
     * Must be called before show; the mode is not reset afterwards.
     */
    public final void showAllThemes() {
        mode = 1;
    }

    public final void show(Context activityContext, ThemeSelectionCallback callback) {
        // The application context serves lookups. The dialog itself is built from activityContext,
        // since a dialog window needs an activity.
        context = LauncherApplication.getInstance();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        ArrayList list = new ArrayList(5);
        Resources resources = context.getResources();
        if (mode == 0) {
            ThemeItem themeItem = new ThemeItem(this, resources.getDrawable(R.drawable.ic_more_theme),
                    context.getString(R.string.theme_store), "more");
            list.add(themeItem);
        } else if (mode == 1) {
            // GO themes are added first and without the package check. Each later source skips a
            // package already listed, so a package matched by several queries keeps the label and
            // icon from its earliest source.
            List goThemes = packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
            int goIndex = 0;
            int goCount = goThemes.size();
            do {
                if (goIndex >= goCount)
                    break;
                ResolveInfo resolveInfo = (ResolveInfo)goThemes.get(goIndex);
                ThemeItem themeItem = new ThemeItem(this, resolveInfo.loadIcon(packageManager),
                        resolveInfo.loadLabel(packageManager).toString(), resolveInfo.activityInfo.packageName);
                list.add(themeItem);
                goIndex++;
            } while (true);
            List adwThemes = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
            int adwIndex = 0;
            int adwCount = adwThemes.size();
            do {
                if (adwIndex >= adwCount)
                    break;
                ResolveInfo resolveInfo = (ResolveInfo)adwThemes.get(adwIndex);
                ThemeItem themeItem = new ThemeItem(this, resolveInfo.loadIcon(packageManager),
                        resolveInfo.loadLabel(packageManager).toString(), resolveInfo.activityInfo.packageName);
                // Packages already listed are skipped, comparing by package name only.
                if (!containsPackage(list, themeItem)) {
                    list.add(themeItem);
                }
                adwIndex++;
            } while (true);
            List launcherThemes = packageManager.queryIntentActivities(new Intent("com.briravia.lollipoplauncher.themes"), 0);
            int launcherIndex = 0;
            int launcherCount = launcherThemes.size();
            do {
                if (launcherIndex >= launcherCount)
                    break;
                ResolveInfo resolveInfo = (ResolveInfo)launcherThemes.get(launcherIndex);
                ThemeItem themeItem = new ThemeItem(this, resolveInfo.loadIcon(packageManager),
                        resolveInfo.loadLabel(packageManager).toString(), resolveInfo.activityInfo.packageName);
                if (!containsPackage(list, themeItem)) {
                    list.add(themeItem);
                }
                launcherIndex++;
            } while (true);
            // Icon packs are found by category on ACTION_MAIN activities rather than by a custom
            // action.
            Intent iconPackIntent = new Intent(Intent.ACTION_MAIN);
            iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
            List iconPacks = packageManager.queryIntentActivities(iconPackIntent, 0);
            int iconPackIndex = 0;
            int iconPackCount = iconPacks.size();
            do {
                if (iconPackIndex>= iconPackCount)
                    break;
                ResolveInfo resolveInfo = (ResolveInfo)iconPacks.get(iconPackIndex);
                ThemeItem themeItem = new ThemeItem(this, resolveInfo.loadIcon(packageManager),
                        resolveInfo.loadLabel(packageManager).toString(), resolveInfo.activityInfo.packageName);
                if (!containsPackage(list, themeItem)) {
                    list.add(themeItem);
                }
                iconPackIndex++;
            } while (true);
            // Same category-based query for the last source, with the same duplicate check.
            Intent apexIntent = new Intent(Intent.ACTION_MAIN);
            apexIntent.addCategory("com.anddoes.launcher.THEME");
            List apexThemes = packageManager.queryIntentActivities(apexIntent, 0);
            int apexIndex = 0;
            int apexCount = apexThemes.size();
            do {
                if (apexIndex>= apexCount)
                    break;
                ResolveInfo resolveInfo = (ResolveInfo)apexThemes.get(apexIndex);
                ThemeItem themeItem = new ThemeItem(this, resolveInfo.loadIcon(packageManager),
                        resolveInfo.loadLabel(packageManager).toString(), resolveInfo.activityInfo.packageName);
                if (!containsPackage(list, themeItem)) {
                    list.add(themeItem);
                }
                apexIndex++;
            } while (true);
        }
        // The same list object is handed to the click listener below, which keeps adapter
        // positions and callback items in step.
        ThemeListAdapter themeListAdapter = new ThemeListAdapter(this, context, list);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activityContext, R.style.HoloLightAlertDialog);
        builder.setTitle(R.string.pref_icon_theme_title);
        // No click listener is given here; taps reach ThemeItemClickListener through the ListView
        // instead.
        builder.setAdapter(themeListAdapter, null);
        AlertDialog alertDialog = builder.create();
        // The list view is read after create(), and the listener is attached only if one exists.
        ListView listView = alertDialog.getListView();
        if (listView != null) {
            listView.setOnItemClickListener(new ThemeItemClickListener(this, activityContext, alertDialog, callback, list));
        }
        alertDialog.show();
    }

    /**
     * Shows a prime upsell dialog whose positive button opens the store page through
     * PremiumDialogClickListener; Cancel simply closes it.
     */
    protected final void showPremiumDialog(Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
        builder.setTitle(R.string.kk_launcher_prime);
        builder.setMessage(context.getString(R.string.premium_dialog_msg));
        builder.setPositiveButton(R.string.premium_dialog_playstore, new PremiumDialogClickListener(this, context));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Linear scan comparing package names with TextUtils.equals, which also treats two null names
     * as equal. For example, a list holding "a.b" and "c.d" returns true for "c.d" and false for
     * "e.f".
     */
    private static boolean containsPackage(ArrayList list, ThemeItem themeItem) {
        boolean result = false;
        Iterator iterator = list.iterator();

        do {
            if (!iterator.hasNext())
                return result;
            if (TextUtils.equals(((ThemeItem)iterator.next()).packageName, themeItem.packageName))
                return true;
            result = false;
        } while (true);
    }

    public static int THEME_FLAGS = 196609;

}
