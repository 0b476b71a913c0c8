/*
 * Robolectric tests that install two fake apps, start the Launcher, send it broadcasts and then
 * check the model, preferences, views and started activities that result. Every broadcast goes
 * through send, which runs the main looper before returning so that the receiver's work is done
 * before the assertions. The started helper then reads which activity, if any, the broadcast
 * opened. Many checks read static fields on Launcher and LauncherModel, so each test relies on the
 * state that the setup method leaves behind.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.briravia.kkscreenshot.util.ScreenshotPaths;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.theme.store.config.ThemeConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** What the Launcher does with each broadcast that other screens and apps send it. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    /**
     * Started in the setup method and used as the context for broadcasts, preferences and shadows.
     */
    private Launcher launcher;
    /**
     * Component names from Host.installApp, used as folder contents and in the favorite-apps
     * string.
     */
    private ComponentName mail;
    private ComponentName clock;

    /**
     * The apps are installed before the launcher starts so that its loader sees them; waiting
     * until the all-apps list is not empty keeps the tests from reading a model that is still
     * loading.
     */
    @Before
    public void startLauncher() throws Exception {
        this.mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        this.clock = Host.installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        this.launcher = (Launcher) Host.start(Host.home()).get();
        Host.waitFor(() -> !this.launcher.model.allAppsList.data.isEmpty());
    }

    /**
     * An action that does not start with "android." gets the launcher package prefix, so
     * "ACTION_ALL_APPS" is sent as "com.briravia.lollipoplauncher.ACTION_ALL_APPS", while
     * Intent.ACTION_WALLPAPER_CHANGED is sent unchanged; the extras intent itself receives the
     * action.
     */
    private void send(String action, Intent extras) {
        this.launcher.sendBroadcast(extras.setAction(action.startsWith("android.") ? action
                : "com.briravia.lollipoplauncher." + action));
        // Idling the main looper runs the receiver and anything it posts before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the class name for an explicit intent, the action for an implicit one, or null when
     * nothing was started; each call takes the next queued intent, so two calls report two
     * separate starts.
     */
    private String started() {
        Intent intent = shadowOf(this.launcher).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction();
    }

    @Test
    public void folderAndAppBroadcasts() throws Exception {
        send("ACTION_DRAWER_ADD_FOLDER_EVENT", new Intent().putExtra("intent_key_title", "Work")
                .putParcelableArrayListExtra("intent_key_apps", new ArrayList<ComponentName>(Arrays.asList(this.mail, this.clock))));
        // Only one drawer folder exists at this point, so the first value is the one just created.
        FolderInfo folder = LauncherModel.drawerFolders.values().iterator().next();
        assertEquals("Work", folder.title);
        assertEquals(2, folder.contents.size());
        assertEquals(this.mail, folder.contents.get(0).componentName);
        // Drawer folders are expected to carry container -102.
        assertEquals(-102L, folder.container);

        // without apps no folder is made
        send("ACTION_DRAWER_ADD_FOLDER_EVENT", new Intent().putExtra("intent_key_title", "Empty"));
        // A title with no app list must not add a second folder, so the count stays at 1.
        assertEquals(1, LauncherModel.drawerFolders.size());

        // The folder is registered by id so that the hide-apps broadcast can find it.
        LauncherModel.folders.put(folder.id, folder);
        // The contents extra runs parallel to the ids: one list of components per folder id, so
        // giving only clock for this folder leaves it with one item instead of two.
        send("ACTION_HIDE_APPS_CHANGE", new Intent()
                .putIntegerArrayListExtra("extra_hide_apps_change_folder_ids", new ArrayList<Integer>(Arrays.asList((int) folder.id)))
                .putExtra("extra_hide_apps_change_folder_contents", new ArrayList<Object>(Arrays.asList(
                        new ArrayList<ComponentName>(Arrays.asList(this.clock))))));
        assertEquals(1, folder.contents.size());

        // The favorites string is flattened component names, each ending in ';'.
        send("ACTION_TOUCHER_ADD_FAVORITE_APPS", new Intent().putExtra("extra_toucher_add_favorite_apps_strings",
                this.mail.flattenToString() + ";"));
        assertEquals(ChoseAppsActivity.class.getName(), started());

        send("ACTION_ALL_APPS", new Intent());
        assertEquals(2, this.launcher.state);
    }

    @Test
    public void groupsChangeRebuildsTheDrawerTabs() {
        // With the group string "GROUP1;Games;1;1;" the tab bar is expected to grow to four tabs,
        // the last at index 3 being titled Games.
        SettingsPreferences.setDrawerGroupsEnabled(this.launcher, "GROUP1;Games;1;1;");
        shadowOf(Looper.getMainLooper()).idle();
        TabWidget tabs = this.launcher.appsTabHost.getTabWidget();
        assertEquals(4, tabs.getTabCount());
        assertEquals("Games", ((TextView) tabs.getChildTabViewAt(3)).getText().toString());
        assertTrue(Launcher.groupsChanged);
    }

    @Test
    public void widgetBroadcasts() {
        // The preference keeps one "component:id;" entry per gesture widget, and gestureWidgetIds
        // mirrors those ids.
        PreferenceManager.getDefaultSharedPreferences(this.launcher).edit().putString("KEY_GESTURE_WIDGET_CN_ID",
                "com.example.w/com.example.w.Big:7;com.example.w/com.example.w.Small:8;").commit();
        this.launcher.gestureWidgetIds.addAll(Arrays.asList(7, 8));
        // The short form ".Big" expands to com.example.w.Big, which matches the first entry, so
        // that entry and id 7 are removed and only Small with id 8 is left.
        send("ACTION_GESTURE_COVER_WIDGET_EVENT", new Intent().putExtra("extra_widget_componentname",
                ComponentName.unflattenFromString("com.example.w/.Big")));
        assertEquals("com.example.w/com.example.w.Small:8;", PreferenceManager.getDefaultSharedPreferences(this.launcher)
                .getString("KEY_GESTURE_WIDGET_CN_ID", ""));
        assertEquals(Arrays.asList(8), this.launcher.gestureWidgetIds);

        // A provider is registered and binding is allowed, and then the model reloads its provider
        // list so the add-widget broadcast can resolve the component.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.mail", "com.example.mail.Widget");
        shadowOf(AppWidgetManager.getInstance(this.launcher)).addInstalledProvider(info);
        shadowOf(AppWidgetManager.getInstance(this.launcher)).setAllowedToBindAppWidgets(true);
        LauncherModel.loadWidgetProviders(this.launcher);
        // The widget is asked for screen 0, cell (0, 0) and a 1 by 1 span, which is where it is
        // then expected in storage.
        send("ACTION_ADD_CUSTOM_WIDGET_EVENT", new Intent().putExtra("extra_widget_componentname", info.provider)
                .putExtra("extra_widget_screen", 0L).putExtra("extra_widget_cell", new int[]{0, 0})
                .putExtra("extra_widget_span", new int[]{1, 1}));
        assertTrue(Host.storedAt(0, 0) instanceof LauncherAppWidgetInfo);
    }

    @Test
    public void themeBroadcasts() {
        // The galaxyS theme package sets icon style 2, and any other package such as
        // com.example.icons sets style 1.
        send("ACTION_APPLY_THEME", new Intent().putExtra("EXTRA_THEME_PKG", "com.briravia.lollipoplauncher.galaxyS")
                .putExtra("EXTRA_THEME_NAME", "Galaxy"));
        assertEquals("com.briravia.lollipoplauncher.galaxyS", SettingsPreferences.getThemePackageName(this.launcher));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(this.launcher).getInt("pref_theme_icon_style", 0));
        send("ACTION_APPLY_THEME", new Intent().putExtra("EXTRA_THEME_PKG", "com.example.icons"));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(this.launcher).getInt("pref_theme_icon_style", 0));

        send("ACTION_COLOR_THEME_SETTING", new Intent());
        assertEquals("com.briravia.lollipoplauncher.colortheme", SettingsPreferences.getThemePackageName(this.launcher));

        // A shortcut to the theme store is placed at container -100, cell (1, 1) of the current
        // page, and the workspace is reloaded; once the theme is flagged as new, that shortcut's
        // top drawable (index 1 of the compound drawables) must be an IconDrawable.
        ComponentName store = Host.installApp(this.launcher.getPackageName(),
                "com.briravia.lollipoplauncher.theme.store.KKStoreTabHostActivity", "Store");
        LauncherModel.addItemToDatabase(this.launcher, new ShortcutInfo(store, this.launcher.iconCache), -100L,
                Launcher.workspace.getCurrentPage(), 1, 1);
        this.launcher.loadWorkspace(true, false);
        ThemeConfigService.setThemeNew(this.launcher, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Launcher.showThemeIcon);
        assertTrue(((BubbleTextView) Host.shownAt(1, 1)).getCompoundDrawables()[1] instanceof IconDrawable);
    }

    @Test
    public void modeBroadcasts() {
        send("ACTION_KIDZONE_ACTIVITY", new Intent());
        assertTrue(this.launcher.inKidZone);
        send("ACTION_KIDZONE_FINISH", new Intent());
        assertFalse(this.launcher.inKidZone);

        // With no guest hidden apps the first unlock only turns guest mode on; once hidden apps
        // are set, the same broadcast starts an activity for result with request code 1106.
        send("ACTION_UNLOCK_GUEST_MODE", new Intent());
        assertTrue(SettingsPreferences.isGuestModeEnabled(this.launcher));
        SettingsPreferences.setGuestHiddenApps(this.launcher, "com.example.mail;");
        send("ACTION_UNLOCK_GUEST_MODE", new Intent());
        assertEquals(1106, shadowOf(this.launcher).getNextStartedActivityForResult().requestCode);

        send("ACTION_HIDE_LAUNCHER_VIEW", new Intent());
        assertEquals(View.INVISIBLE, this.launcher.launcherView.getVisibility());

        send("ACTION_ACTIVITY_BATTERY_SAVER", new Intent());
        assertEquals("com.briravia.kkwidget.toolbox.battery.BatterySaverActivity", started());
    }

    @Test
    public void unreadAndSidebarBroadcasts() {
        // The unread broadcast copies this preference string into the static
        // missedCallCountString.
        PreferenceManager.getDefaultSharedPreferences(this.launcher).edit()
                .putString("pref_more_missed_call_count_string", "com.example.phone;com.example.phone.Dial;").commit();
        send("ACTION_UPDATE_UNREAD", new Intent());
        assertEquals("com.example.phone;com.example.phone.Dial;", Launcher.missedCallCountString);

        // A progress of 51 is expected to give a window brightness of 0.2 within 0.01, which
        // matches 51 out of 255.
        send("ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS", new Intent().putExtra("extra_change_brightness_progress", 51));
        assertEquals(0.2f, this.launcher.getWindow().getAttributes().screenBrightness, 0.01f);

        send("ACTION_KKTOOL_SELECT", new Intent());
        assertEquals("com.briravia.lollipoplauncher.hide.ChoseCustomItemActivity", started());

        // The last page is selected so that the wallpaper offset is expected at its far end, 1;
        // the wallpaper-changed broadcast also resets the stored color from 0x336699 to 0xFFFFFF.
        SettingsPreferences.setKkColorWallpaper(this.launcher, 0x336699);
        Launcher.workspace.setCurrentPage(Launcher.workspace.getChildCount() - 1);
        send(Intent.ACTION_WALLPAPER_CHANGED, new Intent());
        assertEquals(0xFFFFFF, SettingsPreferences.getKkColorWallpaper(this.launcher));
        assertEquals(1f, DeviceWallpaper.xOffset, 0f);
    }

    @Test
    public void screenshotIsSavedWithOnePageToo() {
        // One non-empty image file must be saved, and the last broadcast sent must be the
        // progress-bar dismiss action.
        File dir = new File(ScreenshotPaths.getSaveDir());
        send("ACTION_SCREEN_SHOT_MYACTIVITY_EVENT", new Intent());
        assertEquals(1, dir.listFiles().length);
        assertTrue(dir.listFiles()[0].length() > 0);
        assertEquals("com.briravia.kkscreenshot.ACTION_PROGRESSBAR_DISMISS",
                shadowOf(this.launcher.getApplication()).getBroadcastIntents().get(
                        shadowOf(this.launcher.getApplication()).getBroadcastIntents().size() - 1).getAction());

        // The saved file is removed and the workspace is cut down to a single page, so the second
        // screenshot checks that a one-page workspace still produces a file.
        dir.listFiles()[0].delete();
        while (Launcher.workspace.getChildCount() > 1) {
            Launcher.workspace.removeViewAt(1);
        }
        send("ACTION_SCREEN_SHOT_MYACTIVITY_EVENT", new Intent());
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void googleSearchShowsItsNoticeOnce() {
        Host.installApp("com.google.android.googlequicksearchbox", "com.google.android.Search", "Google");
        PreferenceManager.getDefaultSharedPreferences(this.launcher).edit()
                .putBoolean("pref_enable_allow_swipe_left", true).commit();
        // Snapping to page -1 with swipe-left enabled shows a notice dialog and starts nothing
        // until it is accepted.
        Launcher.workspace.snapToPage(-1);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNull(shadowOf(this.launcher).getNextStartedActivity());

        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertEquals("com.google.android.googlequicksearchbox.GOOGLE_SEARCH", started());
        // After the notice has been accepted, a second snap is expected to start the search action
        // straight away.
        Launcher.workspace.snapToPage(-1);
        assertEquals("com.google.android.googlequicksearchbox.GOOGLE_SEARCH", started());
    }

    @Test
    public void dailyStatsResetOnANewDay() {
        // The tracked day is set to yesterday's day of the year; on January 1 that value is 365 or
        // 366, which still differs from today's 1, so the reset condition holds on every date.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        SettingsPreferences.setAlreadyTrackDate(this.launcher, yesterday.get(Calendar.DAY_OF_YEAR));
        Launcher.onAppLaunched(this.launcher);
        SettingsPreferences.setOneDayOpenFolderTimes(this.launcher, 3);
        // Running the daily task must zero the app and folder counters (1 and 3 here) and store
        // today's day of the year.
        this.launcher.dailyStatsTask.run();
        assertEquals(0, SettingsPreferences.getOneDayOpenAppTimes(this.launcher));
        assertEquals(0, SettingsPreferences.getOneDayOpenFolderTimes(this.launcher));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), SettingsPreferences.getAlreadyTrackDate(this.launcher));
    }
}
