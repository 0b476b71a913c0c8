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

/**
 * Builds and shows a dialog listing installed theme packs.
 */
public final class ThemePickerDialog {

    private Context context;
    LayoutInflater inflater;
    private int mode;
    private final int premiumLimit;

    public ThemePickerDialog() {
        // Integer.MAX_VALUE means no item index reaches the premium limit.
        premiumLimit = Integer.MAX_VALUE;
        mode = 0;
    }

    public final void showAllThemes() {
        mode = 1;
    }

    public final void show(Context activityContext, ThemeSelectionCallback callback) {
        // Uses the application context for loading; only the dialog itself uses the caller's
        // context.
        context = LauncherApplication.getInstance();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        ArrayList list = new ArrayList(5);
        Resources resources = context.getResources();
        // Mode 0 lists only the theme store entry; mode 1, set by showAllThemes, lists installed
        // packs.
        if (mode == 0) {
            ThemeItem themeItem = new ThemeItem(this, resources.getDrawable(R.drawable.ic_more_theme),
                    context.getString(R.string.theme_store), "more");
            list.add(themeItem);
        } else if (mode == 1) {
            // Packs from the first query are added without a duplicate check; later queries skip
            // packages already listed, so the first source wins for a package.
            List list1 = packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
            int i = 0;
            int j = list1.size();
            do {
                if (i >= j)
                    break;
                ResolveInfo resolveInfo = (ResolveInfo)list1.get(i);
                ThemeItem themeItem2 = new ThemeItem(this, resolveInfo.loadIcon(packageManager),
                        resolveInfo.loadLabel(packageManager).toString(), resolveInfo.activityInfo.packageName);
                list.add(themeItem2);
                i++;
            } while (true);
            List list2 = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
            int k = 0;
            int l = list2.size();
            do {
                if (k >= l)
                    break;
                ResolveInfo resolveInfo2 = (ResolveInfo)list2.get(k);
                ThemeItem themeItem3 = new ThemeItem(this, resolveInfo2.loadIcon(packageManager),
                        resolveInfo2.loadLabel(packageManager).toString(), resolveInfo2.activityInfo.packageName);
                if (!containsPackage(list, themeItem3)) {
                    list.add(themeItem3);
                }
                k++;
            } while (true);
            List list3 = packageManager.queryIntentActivities(new Intent("com.briravia.lollipoplauncher.themes"), 0);
            int i1 = 0;
            int j1 = list3.size();
            do {
                if (i1 >= j1)
                    break;
                ResolveInfo resolveInfo3 = (ResolveInfo)list3.get(i1);
                ThemeItem themeItem4 = new ThemeItem(this, resolveInfo3.loadIcon(packageManager),
                        resolveInfo3.loadLabel(packageManager).toString(), resolveInfo3.activityInfo.packageName);
                if (!containsPackage(list, themeItem4)) {
                    list.add(themeItem4);
                }
                i1++;
            } while (true);
            // Icon packs are found by MAIN plus a category, not by action alone.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory("com.fede.launcher.THEME_ICONPACK");
            List list4 = packageManager.queryIntentActivities(intent, 0);
            int k1 = 0;
            int l1 = list4.size();
            do {
                if (k1>= l1)
                    break;
                ResolveInfo resolveInfo4 = (ResolveInfo)list4.get(k1);
                ThemeItem themeItem5 = new ThemeItem(this, resolveInfo4.loadIcon(packageManager),
                        resolveInfo4.loadLabel(packageManager).toString(), resolveInfo4.activityInfo.packageName);
                if (!containsPackage(list, themeItem5)) {
                    list.add(themeItem5);
                }
                k1++;
            } while (true);
            Intent intent2 = new Intent(Intent.ACTION_MAIN);
            intent2.addCategory("com.anddoes.launcher.THEME");
            List list5 = packageManager.queryIntentActivities(intent2, 0);
            int i2 = 0;
            int j2 = list5.size();
            do {
                if (i2>= j2)
                    break;
                ResolveInfo resolveInfo5 = (ResolveInfo)list5.get(i2);
                ThemeItem themeItem6 = new ThemeItem(this, resolveInfo5.loadIcon(packageManager),
                        resolveInfo5.loadLabel(packageManager).toString(), resolveInfo5.activityInfo.packageName);
                if (!containsPackage(list, themeItem6)) {
                    list.add(themeItem6);
                }
                i2++;
            } while (true);
        }
        ThemeListAdapter themeListAdpater = new ThemeListAdapter(this, context, list);
        // Passing a null listener to setAdapter then setting an item listener lets the click
        // handler choose whether to dismiss.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activityContext, R.style.HoloLightAlertDialog);
        builder.setTitle(R.string.pref_icon_theme_title);
        builder.setAdapter(themeListAdpater, null);
        AlertDialog alertDialog = builder.create();
        ListView listView = alertDialog.getListView();
        if (listView != null) {
            listView.setOnItemClickListener(new ThemeItemClickListener(this, activityContext, alertDialog, callback, list));
        }
        alertDialog.show();
    }

    protected final void showPremiumDialog(Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.HoloLightAlertDialog);
        builder.setTitle(R.string.kk_launcher_prime);
        builder.setMessage(context.getString(R.string.premium_dialog_msg));
        builder.setPositiveButton(R.string.premium_dialog_playstore, new PremiumDialogClickListener(this, context));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Matches by package name; TextUtils.equals treats two nulls as equal.
     */
    private static boolean containsPackage(ArrayList list, ThemeItem themeItem) {
        boolean result = false;
        Iterator iterator = list.iterator();

        do {
            if (!iterator.hasNext())
                return result;
            if (TextUtils.equals(((ThemeItem)iterator.next()).packageName, ((ThemeItem) (themeItem)).packageName))
                return true;
            result = false;
        } while (true);
    }

    public static int THEME_FLAGS = 196609;

}
