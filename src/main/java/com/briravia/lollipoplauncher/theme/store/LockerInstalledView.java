/*
 * Grid tab listing installed lock-screen themes, found as activities that answer the locker theme
 * intent action. loadInstalledThemes rebuilds the themes list and a label-to-index map. show gives
 * the list to a new ThemeGridAdapter only while needsRefresh is set, and refresh reloads in place
 * and notifies the existing adapter. A cell click opens a ThemeDialog of options. applyTheme
 * either offers to install the locker app or marks the picked theme selected and broadcasts the
 * change. The static selectedPackage is also read by LockerOnlineView.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.dialog.ThemeDialog;
import com.briravia.lollipoplauncher.theme.store.model.ThemeItem;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LockerInstalledView extends TabView implements AdapterView.OnItemClickListener {

    public static int lastSelectedIndex = 0;

    /**
     * Static, so the selection outlives instances; set by setCurrentTheme and applyTheme and read
     * by addThemes and LockerOnlineView.isCurrentTheme.
     */
    public static String selectedPackage;

    Context context;

    private GridView gridView;

    private ThemeGridAdapter adapter;

    /**
     * List of ThemeItem; grid positions index into it directly, so its order is the grid order.
     */
    List themes;

    /**
     * Starts true so the first show builds the adapter; after that, show reuses it and refresh
     * only notifies it.
     */
    private boolean needsRefresh = true;

    /**
     * Maps each theme's label to its index; two themes with the same label keep the later index.
     */
    private HashMap indexByName;

    private List placeholder = new ArrayList();

    /**
     * The intent action that locker theme packages declare; each resolved activity becomes a
     * candidate entry.
     */
    private String actionFilter = "com.security.lockapp.theme.action";

    public LockerInstalledView(Context context) {
        super(context);
        this.context = context;
        inflateView();
    }

    public LockerInstalledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();
    }

    public LockerInstalledView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateView();
    }

    private void inflateView() {
        // attachToRoot is true, so the layout becomes this view's child and restoreState can find
        // grid_view.
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    @Override
    protected final void restoreState(Bundle sis) {
        super.restoreState(sis);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        // Must run before show, which uses gridView.
        indexByName = new HashMap();
    }

    @Override
    public final void setCurrentTheme(String pkg) {
        // Stored statically before being passed on, so the next load marks the matching entry
        // selected.
        LockerInstalledView.selectedPackage = pkg;
        super.setCurrentTheme(pkg);
    }

    @Override
    protected final void show() {
        super.show();

        if (needsRefresh) {
            loadInstalledThemes();

            if (adapter != null) {
                // Any previous adapter is released before it is replaced.
                adapter.release();
            }

            adapter = new ThemeGridAdapter(context, themes);
            gridView.setAdapter(adapter);
            needsRefresh = false;
        }
    }

    @Override
    protected final void pause() {
        super.pause();
    }

    private void loadInstalledThemes() {
        // Only the first call creates the list; later calls empty the same object.
        if (themes != null) {
            themes.clear();
        } else {
            // first time
            themes = new ArrayList();
        }

        if (indexByName == null) {
            indexByName = new HashMap();
        } else {
            indexByName.clear();
        }

        // Any failure, including OutOfMemoryError, is swallowed; the list then keeps whatever was
        // added before it, possibly nothing.
        try {

            PackageManager pm = context.getPackageManager();
            List apps = pm.queryIntentActivities(new Intent(actionFilter), 0);
            addThemes(pm, apps);
        } catch (Exception ignored) {
        } catch (OutOfMemoryError ignored) {
        }
    }

    private void addThemes(PackageManager pm, List apps) {
        // Size before adding; loadInstalledThemes empties the list first, so this is 0 and each
        // index is the item's position in apps.
        final int total = themes.size();
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo item = (ResolveInfo) apps.get(i);
            ThemeItem theme = new ThemeItem();
            theme.packageName = item.activityInfo.packageName;
            theme.label = item.activityInfo.loadLabel(pm).toString();
            theme.selected = TextUtils.equals(theme.packageName, selectedPackage);
            // The index follows the position in apps, not in the list, so a skipped duplicate
            // leaves a gap. Example: apps A, A2 (same package as A), B give A index 0 and B index
            // 2 while B sits at list position 1.
            theme.index = total + i;

            boolean contains = false;
            // Linear scan by package name, so a package with several matching activities appears
            // once, keeping the first.
            for (Iterator iterator = themes.iterator(); iterator.hasNext();) {
                ThemeItem installedTheme = (ThemeItem) iterator.next();

                if (TextUtils.equals(installedTheme.packageName, theme.packageName)) {
                    contains = true;
                    break;
                }
            }

            if (!contains) {
                themes.add(theme);
                indexByName.put(theme.label, theme.index);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, final int position, long id) {
        final ThemeDialog dialog = new ThemeDialog(context);
        // position is used directly as an index into themes.
        final String pkg = ((ThemeItem) themes.get(position)).packageName;
        final String themeName = ((ThemeItem) themes.get(position)).label;

        ListView optionList = new ListView(context);
        List list = new ArrayList();
        String apply = context.getString(R.string.theme_apply);
        list.add(apply);
        String share = context.getString(R.string.btn_share);
        list.add(share);
        String rate = context.getString(R.string.theme_rate);
        list.add(rate);

        // Uninstall is offered only from the fifth entry on, and never for this launcher's own
        // package.
        if (position != 0 && position != 1 && position != 2 && position != 3 &&
            !TextUtils.equals(context.getPackageName(), pkg)) {
            String uninstall = context.getString(R.string.theme_uninstall);
            list.add(uninstall);
        }

        OptionListAdapter adapter = new OptionListAdapter(context, list);
        optionList.setAdapter(adapter);

        dialog.setView(optionList);
        // The width is a fixed 320 pixels, not scaled by density.
        optionList.getLayoutParams().width = 320;
        // The listener receives the position, package, label and dialog so the chosen option can
        // act on this theme.
        optionList.setOnItemClickListener(new ThemeOptionClickListener(this, position, pkg, themeName, dialog));
        dialog.show();
    }

    // Asks to install the locker app if missing, otherwise marks the theme selected and tells the locker to switch.
    static void applyTheme(LockerInstalledView view, int position) {
        if (!AppUtils.isPackageInstalled(view.context, "com.security.lockapp")) {
            new AlertDialog.Builder(view.context, R.style.HoloLightAlertDialog).setTitle(R.string.notice)
                    .setMessage(R.string.not_install_locker_tips).setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.install, new InstallLockerClickListener(view)).show();
        } else if (!((ThemeItem) view.themes.get(position)).selected) {
            // Every flag is cleared before the picked one is set, so exactly one entry ends up
            // selected.
            for (int i = 0; i < view.themes.size(); i++) {
                ((ThemeItem) view.themes.get(i)).selected = false;
            }
            ((ThemeItem) view.themes.get(position)).selected = true;
            selectedPackage = ((ThemeItem) view.themes.get(position)).packageName;
            // The locker app gets the package under "package_name", then the grid is redrawn to
            // show the new selection.
            Intent intent = new Intent("com.security.lockapp.action_change_theme");
            intent.putExtra("package_name", selectedPackage);
            view.context.sendBroadcast(intent);
            view.refreshAdapter();
        }
    }

    final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void refresh() {
        // Reloads into the existing list and only notifies the adapter, unlike show, which makes a
        // new adapter.
        loadInstalledThemes();
        refreshAdapter();
    }

    @Override
    protected final void release() {
        super.release();
        // Cleared so a later show does not rebuild the list or the adapter.
        needsRefresh = false;
        // Assumes show has already created the adapter and the list; called before that it
        // throws.
        adapter.release();
        themes.clear();
        indexByName.clear();
    }
}
