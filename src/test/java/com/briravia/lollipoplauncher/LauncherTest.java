/*
 * Robolectric tests of the home screen. Before each test, the setup stores two shortcuts, Mail and
 * Clock. Each test then starts the launcher through Host and checks what it shows, loads or
 * starts. Items are written to the database before the activity starts, so any item a test adds
 * must also be stored before Host.start. The workspace is read through the static
 * Launcher.workspace; the hotseat, model and drawer are read from the started instance. App lists
 * are polled with Host.waitFor because they are still empty right after start.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.preference.PreferenceManager;
import android.view.View;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Components returned by Host.installApp; iconOf matches them against each shown icon's intent
     * component.
     */
    private ComponentName mail;
    private ComponentName clock;

    @Before
    public void storeTwoItems() {
        this.mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        this.clock = Host.installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        IconCache iconCache = new IconCache(RuntimeEnvironment.getApplication());
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(),
                new ShortcutInfo(this.mail, iconCache), -100L, 1L, 2, 3);
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(),
                new ShortcutInfo(this.clock, iconCache), -101L, 0L, 4, 0);
    }

    /**
     * Scans only the layout's direct children and skips untagged ones. Every other tag is cast to
     * ShortcutInfo, so a child tagged with another type throws ClassCastException. If nothing
     * matches, the test fails with an AssertionError that names the component.
     */
    private static BubbleTextView iconOf(CellLayout layout, ComponentName component) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getTag() != null && component.equals(((ShortcutInfo) child.getTag()).intent.getComponent())) {
                return (BubbleTextView) child;
            }
        }
        throw new AssertionError(component + " not shown");
    }

    @Test
    public void homeShowsStoredItemsOnTheirPageAndCell() throws Exception {
        Launcher launcher = (Launcher) Host.start(Host.home()).get();
        assertEquals(3, Launcher.workspace.getPageCount());
        BubbleTextView mail = iconOf((CellLayout) Launcher.workspace.getChildAt(1), this.mail);
        assertEquals("Mail", mail.getText().toString());
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) mail.getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(3, lp.cellY);
        // A positive width shows the icon was laid out, not merely added to the page.
        assertTrue(mail.getWidth() > 0);
        BubbleTextView clock = iconOf(launcher.hotseat, this.clock);
        assertEquals(4, ((CellLayout.LayoutParams) clock.getLayoutParams()).cellX);
    }

    @Test
    public void installedAppsLoadAfterTheFirstDraw() throws Exception {
        Launcher launcher = (Launcher) Host.start(Host.home()).get();
        // Checked straight after start, before the looper has run further; waitFor then polls
        // until the model's list fills.
        assertTrue(launcher.model.allAppsList.data.isEmpty());
        Host.waitFor(() -> !launcher.model.allAppsList.data.isEmpty());
        ArrayList<String> titles = new ArrayList<String>();
        for (AppInfo app : launcher.model.allAppsList.data) {
            titles.add(app.title.toString());
        }
        // The list includes the launcher itself, and here the titles come out in alphabetical
        // order.
        assertEquals(Arrays.asList("Clock", "Lollipop Launcher", "Mail"), titles);
    }

    @Test
    public void tappingAnIconStartsItsApp() throws Exception {
        Launcher launcher = (Launcher) Host.start(Host.home()).get();
        iconOf(launcher.hotseat, this.clock).performClick();
        // The shadow records the started intent instead of starting it; getNextStartedActivity
        // returns the oldest unread one.
        assertEquals(this.clock, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void tappingAnAppInAnOpenFolderStartsIt() throws Exception {
        FolderInfo folder = new FolderInfo();
        folder.title = "Work";
        // folder.id is read only after the folder is stored, and Mail uses it as its container, so
        // Mail lives in the folder rather than on a page.
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), folder, -100L, 0L, 0, 0);
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(),
                new ShortcutInfo(this.mail, new IconCache(RuntimeEnvironment.getApplication())), folder.id, 0L, 0, 0);
        Launcher launcher = (Launcher) Host.start(Host.home()).get();
        // The folder is stored at screen 0, cell (0, 0), so tapping what is shown there opens it
        // before Mail is searched in folderAnimView.
        Host.shownAt(0, 0).performClick();
        Host.findShown(launcher.folderAnimView, "Mail").performClick();
        assertEquals(this.mail, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void theSearchOpensAgainOnceTheLauncherIsBackFromIt() throws Exception {
        // Enables swipe-left and clears its first-time state before the launcher starts, so both
        // rounds begin from the same stored settings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_enable_allow_swipe_left", true).commit();
        SettingsPreferences.clearSwipeLeftFirstTime(RuntimeEnvironment.getApplication());
        ActivityController<? extends Activity> home = Host.start(Host.home());
        // Two rounds check that the search opens again after the launcher returns, not only the
        // first time.
        for (int i = 0; i < 2; i++) {
            Launcher.workspace.snapToPage(-1);
            assertTrue(Launcher.workspace.searchVisible);
            // Reading the started activity removes it, so the second round passes only if a second
            // start happens.
            assertNotNull(shadowOf(home.get()).getNextStartedActivity());
            // the search covers the launcher, which shows again when it closes
            home.pause().stop().restart().resume();
            // Lets work posted during resume run before searchVisible is read.
            ShadowLooper.idleMainLooper();
            assertFalse(Launcher.workspace.searchVisible);
        }
    }

    @Test
    public void hiddenAppsStayOutOfTheDrawerAfterARestart() throws Exception {
        SettingsPreferences.setHiddenApps(RuntimeEnvironment.getApplication(), "com.example.mail;");
        // a new process: nothing is hidden until the launcher loads what is stored
        LauncherModel.hiddenPackages = "";
        // drawerTitles starts the launcher, which must read the stored list itself for Mail to be
        // left out.
        assertEquals(Arrays.asList("Clock", "Lollipop Launcher"), drawerTitles());
    }

    @Test
    public void privateFolderAppsStayOutOfTheDrawerAfterARestart() throws Exception {
        // Entries are flattened component names, each ending in ";".
        SettingsPreferences.setPrivateFolderApps(RuntimeEnvironment.getApplication(), this.mail.flattenToString() + ";");
        // a new process: the model holds no private folder apps until the launcher loads them
        LauncherModel.hiddenComponents = "";
        assertEquals(Arrays.asList("Clock", "Lollipop Launcher"), drawerTitles());
    }

    @Test
    public void theListDrawerShowsAFoldersAppsBesideAShortcutThatStartsNoApp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_drawer_slide_orientation", "List").commit();
        FolderInfo folder = new FolderInfo();
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), folder, -100L, 0L, 0, 0);
        ShortcutInfo toolBox = new ShortcutInfo();
        // The intent carries only this URI and no component.
        toolBox.intent = android.content.Intent.parseUri("com.briravia.lollipoplauncher://kk_tool_box/", 0);
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), toolBox, folder.id, 0L, 0, 0);
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(),
                new ShortcutInfo(this.mail, new IconCache(RuntimeEnvironment.getApplication())), folder.id, 0L, 1, 0);
        // The drawer's title list still holds only the three installed apps.
        assertEquals(Arrays.asList("Clock", "Lollipop Launcher", "Mail"), drawerTitles());
        // the list page shows the folder's Mail beside the installed apps
        android.widget.Adapter shown = ((AppsTabPage) Workspace.launcher.appsView.getChildAt(0)).grid.getAdapter();
        // The list page's adapter holds four entries, one more than the three drawer titles above.
        assertEquals(4, shown.getCount());
    }

    /** Starts the home screen and lists the titles in its drawer once the apps are loaded. */
    private static ArrayList<String> drawerTitles() throws Exception {
        Launcher launcher = (Launcher) Host.start(Host.home()).get();
        // Polls because the drawer's apps are filled only after start.
        Host.waitFor(() -> !launcher.appsView.apps.isEmpty());
        ArrayList<String> titles = new ArrayList<String>();
        for (AppInfo app : launcher.appsView.apps) {
            titles.add(app.title.toString());
        }
        return titles;
    }
}
