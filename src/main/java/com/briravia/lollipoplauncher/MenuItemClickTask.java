/*
 * Runs the action of a tapped launcher menu entry, chosen by the tapped view's id among eight
 * entries. Each entry opens a screen or performs an action and logs an analytics event; all are
 * logged under "Launcher_Menu" except the last, which is logged under "Prime". An id that matches
 * no entry runs no action. Afterwards the menu is closed if it is showing, whether or not an entry
 * matched.
 */
package com.briravia.lollipoplauncher;

import android.view.View;

import com.briravia.lollipoplauncher.theme.store.config.ThemeConfigService;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.util.SystemUtils;

final class MenuItemClickTask implements Runnable {
    final Launcher launcher;

    private final View view;

    MenuItemClickTask(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The first entry toggles edit mode: it exits with true when edit mode is on and enters it
        // otherwise. The same event is logged either way.
        if (this.view.getId() == R.id.menu_app_layout1) {
            if (Launcher.isEditMode()) {
                Launcher.workspace.exitEditMode(true);
            } else {
                this.launcher.enterEditMode();
            }
            Analytics.logEvent("Launcher_Menu", "Edit");
        } else if (this.view.getId() == R.id.menu_app_layout2) {
            Launcher.onThemeMenuSelected(this.launcher);
            // After the theme screen is opened, the theme-new flag is cleared, so the marker is
            // reset once the user visits the themes.
            ThemeConfigService.setThemeNew(this.launcher, false);
            Analytics.logEvent("Launcher_Menu", "Theme");
        } else if (this.view.getId() == R.id.menu_app_layout3) {
            this.launcher.openWallpaperPicker();
            Analytics.logEvent("Launcher_Menu", "Wallpaper");
        } else if (this.view.getId() == R.id.menu_app_layout4) {
            this.launcher.openScreenManager();
            Analytics.logEvent("Launcher_Menu", "ScreenManage");
        } else if (this.view.getId() == R.id.menu_app_layout5) {
            Launcher.openAppManager(this.launcher);
            Analytics.logEvent("Launcher_Menu", "AppManage");
        } else if (this.view.getId() == R.id.menu_app_layout6) {
            this.launcher.openLauncherSettings();
            Analytics.logEvent("Launcher_Menu", "KK Setting");
        } else if (this.view.getId() == R.id.menu_app_layout7) {
            SystemUtils.openSystemSettings(this.launcher);
            Analytics.logEvent("Launcher_Menu", "Sys Setting");
        } else if (this.view.getId() == R.id.menu_app_layout8) {
            // Opens the store listing for the package name given here.
            AppUtils.openInStore(this.launcher, "com.briravia.lollipoplauncher.prokey");
            Analytics.logEvent("Prime", "clickPrimeInMenuGotoStore");
        }
        // Menu, overlay and flag are reset together so the state matches
        // what is shown.
        if (this.launcher.menuShowing) {
            this.launcher.menuLayout.setVisibility(View.GONE);
            this.launcher.menuOverlay.setVisibility(View.GONE);
            this.launcher.menuShowing = false;
        }
    }
}
