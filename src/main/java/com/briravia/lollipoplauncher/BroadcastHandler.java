/*
 * Receives broadcasts and dispatches on the intent action to the Launcher passed at construction,
 * which owns nearly all the state the branches touch. Each action is handled by one branch of the
 * if/else chain. Some branches read extras and update the model: drawer folders, hidden-app
 * folders, and custom and gesture widgets. Others flip static Launcher flags, write
 * SettingsPreferences, or just start an activity or call a Launcher method. Much of the state is
 * shared through static fields on Launcher and LauncherModel and through SharedPreferences, so
 * most branches take effect beyond this receiver. A null intent, or a non-null action that matches
 * no branch, does nothing.
 */
package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.briravia.lollipoplauncher.hide.ChoseCustomItemActivity;
import com.briravia.lollipoplauncher.locker.UnlockPatternActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.theme.store.config.AppPicksConfigService;
import com.briravia.lollipoplauncher.theme.store.config.ThemeConfigService;
import com.briravia.lollipoplauncher.util.Analytics;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.slidingmenu.SidebarShortcutView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class BroadcastHandler extends BroadcastReceiver {

    /**
     * The launcher activity every branch reads from or acts on, fixed for the receiver's lifetime.
     */
    final Launcher launcher;

    BroadcastHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Builds a new drawer folder titled from intent_key_title out of the component names
            // in intent_key_apps; null entries are skipped, and a missing list yields no items.
            if (TextUtils.equals(action, "com.briravia.lollipoplauncher.ACTION_DRAWER_ADD_FOLDER_EVENT")) {
                ArrayList<ComponentName> apps = intent.getParcelableArrayListExtra("intent_key_apps");
                String title = intent.getStringExtra("intent_key_title");
                ArrayList items = new ArrayList();
                if (apps != null) {
                    Iterator<ComponentName> it = apps.iterator();
                    while (it.hasNext()) {
                        ComponentName app = it.next();
                        if (app != null) {
                            // Each component becomes a ShortcutInfo whose icon comes from the
                            // launcher's shared icon cache.
                            items.add(new ShortcutInfo(app, this.launcher.iconCache));
                        }
                    }
                }
                int size = items.size();
                if (size > 0) {
                    // The folder is only created when at least one non-null app was found, so an
                    // empty or all-null list leaves no empty folder behind.
                    FolderInfo folderInfo = this.launcher.createDrawerFolder(title);
                    // The folder grid gets wider as more apps are put in it
                    int countX = size < 5 ? 2 : size < 10 ? 3 : 4;
                    for (int i = 0; i < size; i++) {
                        // Items fill the grid row by row: with 7 apps countX is 3, so item 4 lands
                        // at row 1, column 1 and item 6 at row 2, column 0.
                        int row = i / countX;
                        int column = i % countX;
                        ShortcutInfo shortcutItem = (ShortcutInfo) items.get(i);
                        // Each shortcut is persisted with the folder's id as its container, screen
                        // 0 and the computed cell, then added to the in-memory folder.
                        LauncherModel.addItemToDatabase(this.launcher, shortcutItem, folderInfo.id, 0L, row, column);
                        folderInfo.add(shortcutItem);
                    }
                    // Registers the folder in the shared drawer-folder map keyed by id;
                    // DailyStatsTask uses this map's size for its folder counts.
                    LauncherModel.drawerFolders.put(folderInfo.id, folderInfo);
                    // extra_refresh_allapps_view selects a full refresh of the all-apps view;
                    // otherwise only the given apps are passed to updateApps, with an empty second
                    // list.
                    if (intent.getBooleanExtra("extra_refresh_allapps_view", false)) {
                        this.launcher.refreshAllAppsView();
                    } else {
                        this.launcher.appsView.updateApps(apps, new ArrayList());
                    }
                }
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_TOUCHER_ADD_FAVORITE_APPS")) {
                // Opens the app chooser preloaded with favorites parsed from a string extra by
                // AppUtils.toComponentList, under the sidebar favorites title and request code 51.
                ChoseAppsActivity.start(this.launcher, AppUtils.toComponentList(intent.getStringExtra("extra_toucher_add_favorite_apps_strings")), this.launcher.getString(R.string.sidebar_favorite_app_title), 51);
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_TOUCHER_CHANGE_BRIGHTNESS")) {
                // Both brightness actions read the same progress extra, which is -1 when absent,
                // and differ only in which SidebarShortcutView method receives it.
                SidebarShortcutView.setBrightness(intent.getIntExtra("extra_change_brightness_progress", -1), this.launcher);
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS")) {
                SidebarShortcutView.applyWindowBrightness(intent.getIntExtra("extra_change_brightness_progress", -1), this.launcher);
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_HIDE_APPS_CHANGE")) {
                // The folder id list and the contents list are parallel, so entry i of each
                // belongs together; the loop stops at the shorter list, so a length mismatch
                // silently drops the extra entries.
                ArrayList<Integer> folderIds = intent.getIntegerArrayListExtra("extra_hide_apps_change_folder_ids");
                if (folderIds != null && folderIds.size() != 0) {
                    ArrayList folderContents = intent.getParcelableArrayListExtra("extra_hide_apps_change_folder_contents");
                    if (folderContents != null) {
                        for (int i = 0; i < folderIds.size() && i < folderContents.size(); i++) {
                            Integer folderId = folderIds.get(i);
                            Object contents = folderContents.get(i);
                            // Entries with a null id, or with contents that are not a List, are
                            // skipped.
                            if (folderId != null && contents instanceof List) {
                                // Ids arrive as Integer and are widened to long for the
                                // LauncherModel folder lookup.
                                this.launcher.updateFolderContents(LauncherModel.getFolderById((long) folderId.intValue()), (List) contents, false);
                            }
                        }
                    }
                }
            } else if (action.equals(Intent.ACTION_WALLPAPER_CHANGED)) {
                // Stores the fixed value 16777215 through setKkColorWallpaper, then recomputes the
                // wallpaper offsets for the new image.
                SettingsPreferences.setKkColorWallpaper(this.launcher, 16777215);
                this.launcher.updateWallpaperOffsets();
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_GESTURE_COVER_WIDGET_EVENT")) {
                // Removes every stored gesture-widget entry whose component matches
                // extra_widget_componentname. The matching widget ids are released from the widget
                // host and dropped from the launcher's gestureWidgetIds.
                ComponentName componentName = (ComponentName) intent.getParcelableExtra("extra_widget_componentname");
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.launcher);
                String stored = prefs.getString("KEY_GESTURE_WIDGET_CN_ID", "");
                String component = componentName != null ? componentName.flattenToString() : null;
                // indexOf is only a quick substring test; the exact match happens per entry below.
                // A component that merely appears inside another entry still triggers a rewrite,
                // but that entry is kept.
                if (component != null && stored.indexOf(component) >= 0) {
                    // Entries are stored as "component:widgetId;" pairs
                    StringBuilder sb = new StringBuilder("");
                    // Example: with stored "a/.W:5;b/.X:7;" and component "a/.W", the loop
                    // releases id 5 and rebuilds the value as "b/.X:7;".
                    String[] entries = stored.split(";");
                    for (int i = 0; i < entries.length; i++) {
                        String[] parts = entries[i].split(":");
                        // Entries that do not split into exactly two parts are neither kept nor
                        // acted on, so the rewrite drops them.
                        if (parts.length == 2) {
                            if (!parts[0].equals(component)) {
                                sb.append(entries[i]);
                                sb.append(";");
                            } else {
                                // A non-numeric id makes parseInt throw NumberFormatException,
                                // which propagates out of onReceive before the preference is
                                // rewritten.
                                int widgetId = Integer.parseInt(parts[1]);
                                this.launcher.getAppWidgetHost().deleteAppWidgetId(widgetId);
                                this.launcher.gestureWidgetIds.remove(Integer.valueOf(widgetId));
                            }
                        }
                    }
                    // The rebuilt string replaces the whole stored value, and commit writes it
                    // synchronously.
                    prefs.edit().putString("KEY_GESTURE_WIDGET_CN_ID", sb.toString()).commit();
                }
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_ADD_CUSTOM_WIDGET_EVENT")) {
                // Finds the provider for this component among LauncherModel.widgetsByPackage for
                // its package. When the intent carries a screen and two-element cell and span
                // arrays, the widget is placed in the desktop container.
                ComponentName widgetComponent = (ComponentName) intent.getParcelableExtra("extra_widget_componentname");
                if (widgetComponent != null) {
                    List list = LauncherModel.widgetsByPackage.get(widgetComponent.getPackageName());
                    if (list != null) {
                        Iterator iterator = list.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo) iterator.next();
                            // Providers are matched by comparing ComponentName.toString on both
                            // sides; the loop stops at the first match whether or not the widget
                            // was placed.
                            if (TextUtils.equals(widgetComponent.toString(), appWidgetProviderInfo.provider.toString())) {
                                AppWidgetItemInfo appWidgetItemInfo = new AppWidgetItemInfo(appWidgetProviderInfo);
                                long screen = intent.getLongExtra("extra_widget_screen", -1L);
                                int[] cell = intent.getIntArrayExtra("extra_widget_cell");
                                int[] span = intent.getIntArrayExtra("extra_widget_span");
                                // A missing screen (-1), or a cell or span that is null or not
                                // exactly two elements long, skips placement.
                                if (screen != -1L && span != null && cell != null && span.length == 2 && cell.length == 2) {
                                    // Resets the pending-add state, then records the target cell
                                    // on the launcher before adding the widget.
                                    Launcher.resetPendingAdd(this.launcher);
                                    this.launcher.pendingWidgetCell = cell;
                                    // -100 is the desktop container
                                    this.launcher.addCustomWidget(appWidgetItemInfo, -100L, screen, cell, span);
                                }
                                break;
                            }
                        }
                    }
                    // Falls back to opening the widget's package whenever
                    // launcher.customWidgetAdded is false at this point, including when no
                    // provider matched.
                    if (!this.launcher.customWidgetAdded) {
                        AppUtils.openPackage(this.launcher, widgetComponent.getPackageName());
                    }
                }
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT")) {
                this.launcher.takeScreenshot();
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_APPLY_THEME")) {
                String themePkg = intent.getStringExtra("EXTRA_THEME_PKG");
                String themeName = intent.getStringExtra("EXTRA_THEME_NAME");
                // Switching to the galaxyS package sets icon style 2 and enables the galaxy flag.
                // Switching away from it while it is the stored theme sets style 1 and clears the
                // flag. Any other change leaves both alone.
                if (TextUtils.equals(themePkg, "com.briravia.lollipoplauncher.galaxyS")) {
                    LauncherModel.setThemeIconStyle(this.launcher, 2);
                    LauncherModel.setGalaxyThemeEnabled(this.launcher, true);
                } else if (TextUtils.equals(SettingsPreferences.getThemePackageName(this.launcher), "com.briravia.lollipoplauncher.galaxyS")) {
                    LauncherModel.setThemeIconStyle(this.launcher, 1);
                    LauncherModel.setGalaxyThemeEnabled(this.launcher, false);
                }
                // The new package and name are stored only after the check above, so that check
                // compares against the previous theme.
                SettingsPreferences.setThemePackageName(this.launcher, themePkg);
                SettingsPreferences.setThemeAppName(this.launcher, themeName);
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_COLOR_THEME_SETTING")) {
                // When EXTRA_PREF_CHANGE is true, the base package is stored first and then
                // overwritten by the colortheme package. Either way the colour theme ends up
                // selected and applied.
                if (intent.getBooleanExtra("EXTRA_PREF_CHANGE", false)) {
                    SettingsPreferences.setThemePackageName(this.launcher, "com.briravia.lollipoplauncher");
                }
                SettingsPreferences.setThemePackageName(this.launcher, "com.briravia.lollipoplauncher.colortheme");
                SettingsPreferences.setThemeAppName(this.launcher, this.launcher.getString(R.string.android_color_theme));
                Launcher.applyColorTheme(this.launcher);
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_KIDZONE_ACTIVITY")) {
                // The kid-zone flag is set on entering and cleared on finishing; these branches do
                // nothing else.
                this.launcher.inKidZone = true;
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_KIDZONE_FINISH")) {
                this.launcher.inKidZone = false;
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_UNLOCK_GUEST_MODE")) {
                // With no guest hidden-apps list stored, guest mode starts at once. Otherwise the
                // pattern unlock screen opens with request code 1106 when guest mode is enabled
                // and 1105 when it is not. Each path logs its own Sidebar event.
                AppUtils.prepareGuestMode(this.launcher, "com.briravia.lollipoplauncher");
                String guestHiddenApps = SettingsPreferences.getGuestHiddenApps(this.launcher);
                if (guestHiddenApps == null || guestHiddenApps.isEmpty()) {
                    Launcher.enterGuestMode(this.launcher);
                    Analytics.logEvent("Sidebar", "guestModeClickNotSetPassword");
                } else {
                    if (SettingsPreferences.isGuestModeEnabled(this.launcher)) {
                        UnlockPatternActivity.start(this.launcher, 1106, null, null);
                    } else {
                        UnlockPatternActivity.start(this.launcher, 1105, null, null);
                    }
                    Analytics.logEvent("Sidebar", "guestModeClickHasSetPassword");
                }
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_HIDE_LAUNCHER_VIEW")) {
                Launcher.hideLauncherViews(this.launcher);
                // INVISIBLE hides the view but keeps its layout space, unlike GONE.
                this.launcher.launcherView.setVisibility(View.INVISIBLE);
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_ACTIVITY_BATTERY_SAVER")) {
                Launcher.openBatterySaver(this.launcher);
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_UPDATE_UNREAD")) {
                // Reloads the missed-call and unread-SMS strings and dock defaults from settings
                // into static Launcher fields, then asks the launcher to update its unread counts.
                Launcher.missedCallCountString = SettingsPreferences.getActionForKey(this.launcher, "pref_more_missed_call_count_string");
                Launcher.missedCallDockDefault = SettingsPreferences.getMissedCallDockDefault(this.launcher);
                Launcher.unreadSmsCountString = SettingsPreferences.getActionForKey(this.launcher, "pref_more_unread_sms_count_string");
                Launcher.unreadSmsDockDefault = SettingsPreferences.getUnreadSmsDockDefault(this.launcher);
                this.launcher.updateUnreadCounts();
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_UNREAD_UPDATE_APP")) {
                Launcher.updateUnreadForApp(this.launcher, intent.getStringExtra("extra_app_componentname"));
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_KK_THEME_ICON_CHANGE")) {
                // Recomputes whether a new theme exists and refreshes the promo icons only when
                // the static flag actually changes. It uses the same "THEME" type string that
                // IconRefreshTask checks.
                boolean hasNewTheme = ThemeConfigService.hasNewTheme(this.launcher);
                if (Launcher.showThemeIcon != hasNewTheme) {
                    Launcher.showThemeIcon = hasNewTheme;
                    this.launcher.refreshPromoIcons(Launcher.showThemeIcon, "THEME");
                }
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_KK_PICKS_ICON_CHANGE")) {
                // Same as the theme branch, but for app picks, using the "APPS" type string.
                boolean hasPicksUpdate = AppPicksConfigService.hasPicksUpdate(this.launcher);
                if (Launcher.showPicksIcon != hasPicksUpdate) {
                    Launcher.showPicksIcon = hasPicksUpdate;
                    this.launcher.refreshPromoIcons(Launcher.showPicksIcon, "APPS");
                }
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_KKTOOL_SELECT")) {
                ChoseCustomItemActivity.start(this.launcher, SettingsPreferences.getSidebarKktoolItems(this.launcher), this.launcher.getString(R.string.kk_tools_title));
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_GROUPS_CHANGE")) {
                // Groups are only reloaded when both the groups view and the apps view exist;
                // otherwise the broadcast is ignored.
                if ((this.launcher.drawerGroupsView != null) && this.launcher.appsView != null) {
                    Launcher.drawerGroups = this.launcher.loadDrawerGroups();
                    Launcher.groupsChanged = true;
                    this.launcher.drawerGroupsView.refreshGroups();
                    // The apps view receives a fresh ArrayList copy of model.allAppsList.data
                    // before its pages are invalidated and it is refreshed.
                    this.launcher.appsView.setApps(new ArrayList(this.launcher.model.allAppsList.data));
                    this.launcher.appsView.invalidatePages(0, 0, true);
                    this.launcher.appsView.refresh();
                }
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_ALL_APPS")) {
                this.launcher.showAllApps(true, LauncherTab.Applications, true);
            } else if (action.equals("com.briravia.lollipoplauncher.ACTION_SHOW_TEACHING_VIEW")) {
                this.launcher.showTeachingView();
            }
        }
    }
}
