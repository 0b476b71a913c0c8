package com.briravia.lollipoplauncher.theme.store;

import android.os.AsyncTask;

import com.briravia.lollipoplauncher.theme.store.config.LockerThemeConfigService;
import com.briravia.lollipoplauncher.theme.store.model.ThemeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the online locker themes: the themes of the cached locker config (or of the bundled one
 * while none is cached) whose packages are not installed. Mode 1 is the first load, which gives
 * the grid its adapter; mode 2 is a refresh of the list already shown. While it runs, a page
 * change shows the progress dialog (LockerOnlineView.applying is false); it dismisses it when done.
 */
final class ThemeLoadTask extends AsyncTask<Integer, Void, List<ThemeItem>> {
    private final LockerOnlineView view;
    private int mode;

    ThemeLoadTask(LockerOnlineView view) {
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        // From here until done, a page change shows the progress dialog.
        LockerOnlineView.applying = false;
    }

    @Override
    protected List<ThemeItem> doInBackground(Integer... params) {
        // The mode is read here so that onPostExecute can choose between attaching and notifying.
        this.mode = params[0];
        String config = null;
        try {
            config = LockerThemeConfigService.readCachedConfig();
        } catch (Exception e) {
            // nothing cached yet
        }
        if (config == null) {
            // Before any config is cached, the bundled one is used.
            config = this.view.readThemeConfig();
        }
        List<ThemeItem> themes = new ArrayList<ThemeItem>();
        try {
            JSONArray list = new JSONObject(config).getJSONArray("themes");
            List<String> packages = new ArrayList<String>();
            HashMap<String, JSONObject> byPackage = new HashMap<String, JSONObject>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.getJSONObject(i);
                packages.add(json.optString("package_name"));
                // If a package is listed twice, its last entry gives the name.
                byPackage.put(json.optString("package_name"), json);
            }
            // Only themes whose packages are not installed are shown.
            List uninstalled = LockerOnlineView.filterUninstalled(this.view.context, packages);
            for (int i = 0; i < uninstalled.size(); i++) {
                String pkg = (String) uninstalled.get(i);
                ThemeItem theme = new ThemeItem();
                theme.packageName = pkg;
                // A theme without theme_name shows its package name.
                theme.label = byPackage.get(pkg).optString("theme_name", pkg);
                theme.previewPath = LockerThemeConfigService.getIconPath(pkg);
                theme.selected = LockerOnlineView.isCurrentTheme(pkg);
                // The index is the theme's position among the shown themes, not its place in the
                // config.
                theme.index = i;
                themes.add(theme);
            }
        } catch (Exception e) {
            // an unreadable config lists no themes
        }
        return themes;
    }

    @Override
    protected void onPostExecute(List<ThemeItem> result) {
        // The result is appended to the view's list. The list is not cleared here.
        this.view.themes.addAll(result);
        if (this.mode == 1) {
            // The first load gives the grid its adapter. A refresh only tells the existing
            // adapter.
            LockerOnlineView.attachAdapter(this.view);
        } else {
            LockerOnlineView.notifyAdapter(this.view);
        }
        // The dialog is dismissed only after the list is updated.
        LockerOnlineView.applying = true;
        this.view.progressDialog.dismiss();
    }
}
