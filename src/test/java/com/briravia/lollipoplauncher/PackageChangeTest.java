/*
 * Checks how the launcher follows package broadcasts and a workspace reload. Setup installs a mail
 * app through the shadow package manager and stores three items: one mail shortcut at cell (0,0)
 * and a folder at (1,0), both with the same container and screen, plus a second mail shortcut
 * inside that folder. It then starts the launcher and waits for its app list to fill. Each test
 * changes the package manager or the table, sends the broadcast or reloads, then polls the first
 * workspace page through the two finders. It also compares what LauncherModel reads back from its
 * table. The drawer's static loaded flag is cleared after each test because it outlives the
 * launcher.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ComponentName mail;
    private ShortcutInfo mailShortcut;
    private ShortcutInfo mailInFolder;
    private FolderInfo folder;
    private Launcher launcher;

    @Before
    public void startWithMailOnHomeAndInAFolder() throws Exception {
        this.mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        IconCache iconCache = new IconCache(this.context);
        this.mailShortcut = new ShortcutInfo(this.mail, iconCache);
        // Same container and screen as the folder below, so both land on the page the finders
        // read, at cells (0,0) and (1,0).
        LauncherModel.addItemToDatabase(this.context, this.mailShortcut, -100L, 0L, 0, 0);
        this.folder = new FolderInfo();
        this.folder.title = "Work";
        LauncherModel.addItemToDatabase(this.context, this.folder, -100L, 0L, 1, 0);
        this.mailInFolder = new ShortcutInfo(this.mail, iconCache);
        // Uses the folder's id as the container, read after the folder was stored. This shortcut
        // therefore belongs to the folder, not to the page.
        LauncherModel.addItemToDatabase(this.context, this.mailInFolder, this.folder.id, 0L, 0, 0);
        this.launcher = (Launcher) Host.start(Host.home()).get();
        // The app list filling is the sign that the first load has finished.
        Host.waitFor(() -> !this.launcher.model.allAppsList.data.isEmpty());
    }

    @After
    public void drawerNotLoaded() {
        // A static flag, so a value set by one test would otherwise reach the next.
        AppsCustomizePagedView.appsLoaded = false;
    }

    private ArrayList<ShortcutInfo> shownShortcuts() {
        ArrayList<ShortcutInfo> shown = new ArrayList<ShortcutInfo>();
        // Reads only the workspace's first child page; folder icons and other views are skipped.
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof BubbleTextView) {
                // Each shortcut view carries its ShortcutInfo as its tag.
                shown.add((ShortcutInfo) page.getChildAt(i).getTag());
            }
        }
        return shown;
    }

    private FolderInfo shownFolder() {
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof FolderIcon) {
                return ((FolderIcon) page.getChildAt(i)).getFolderInfo();
            }
        }
        // Fails the test rather than returning null when the page holds no folder icon.
        throw new AssertionError("no folder shown");
    }

    @Test
    public void installedAppJoinsTheAppListAndTheHomeScreen() throws Exception {
        // Marks the drawer as loaded for this test only; the After method clears it.
        AppsCustomizePagedView.appsLoaded = true;
        ComponentName clock = Host.installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        Host.sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.clock");
        // Two shown shortcuts means the mail shortcut plus the new one.
        Host.waitFor(() -> shownShortcuts().size() == 2);
        boolean listed = false;
        for (AppInfo app : this.launcher.model.allAppsList.data) {
            // The |= keeps the flag true once any entry matches.
            listed |= app.componentName.equals(clock);
        }
        assertTrue(listed);
        ShortcutInfo added = shownShortcuts().get(1);
        assertEquals(clock, added.intent.getComponent());
        // the first free cell after mail (0,0) and the folder (1,0)
        assertEquals(2, added.cellX);
        assertEquals(0, added.cellY);
    }

    @Test
    public void updatedAppRenamesItsShortcuts() throws Exception {
        // Changes the stored label of the package's first activity in place, so later lookups
        // return "Post".
        shadowOf(this.context.getPackageManager()).getInternalMutablePackageInfo("com.example.mail")
                .activities[0].nonLocalizedLabel = "Post";
        Host.sendPackageBroadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.mail");
        // Polls until any shortcut view on the page shows the new label.
        Host.waitFor(() -> {
            CellLayout page = (CellLayout) Launcher.workspace.getChildAt(0);
            boolean relabelled = false;
            for (int i = 0; i < page.getChildCount(); i++) {
                View view = page.getChildAt(i);
                relabelled |= view instanceof BubbleTextView && "Post".contentEquals(((BubbleTextView) view).getText());
            }
            return relabelled;
        });
        // Every stored shortcut, on the page and in the folder, must also be renamed in the table.
        for (ItemInfo item : LauncherModel.loadWorkspaceItems(this.context)) {
            if (item instanceof ShortcutInfo) {
                assertEquals("Post", ((ShortcutInfo) item).title.toString());
            }
        }
    }

    @Test
    public void removedAppLeavesTheHomeScreenItsFoldersAndTheTable() throws Exception {
        // The package leaves the package manager before the broadcast is sent, so lookups made
        // while handling it no longer find mail.
        shadowOf(this.context.getPackageManager()).removePackage("com.example.mail");
        Host.sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.mail");
        Host.waitFor(() -> shownShortcuts().isEmpty());
        // The folder itself stays on the page, emptied of its shortcut.
        assertTrue(shownFolder().contents.isEmpty());
        ArrayList<ItemInfo> stored = LauncherModel.loadWorkspaceItems(this.context);
        // Only the folder's row is left in the table.
        assertEquals(1, stored.size());
        assertTrue(stored.get(0) instanceof FolderInfo);
        for (AppInfo app : this.launcher.model.allAppsList.data) {
            assertFalse(app.componentName.equals(this.mail));
        }
    }

    @Test
    public void reloadShowsTheTablesCurrentRows() throws Exception {
        // The table is changed without telling the launcher: the shortcut at (0,0) is deleted and
        // re-added at (3,4). Only then is reloadWorkspace called.
        LauncherModel.deleteItemFromDatabase(this.context, this.mailShortcut);
        ShortcutInfo moved = new ShortcutInfo(this.mail, new IconCache(this.context));
        LauncherModel.addItemToDatabase(this.context, moved, -100L, 0L, 3, 4);
        this.launcher.reloadWorkspace();
        // Waits on both the count and the new column, since the old shortcut at (0,0) may still be
        // shown until the reload finishes.
        Host.waitFor(() -> shownShortcuts().size() == 1 && shownShortcuts().get(0).cellX == 3);
        assertEquals(4, shownShortcuts().get(0).cellY);
        assertEquals(View.VISIBLE, Launcher.workspace.getVisibility());
        // The folder and its shortcut are rebuilt from the table as well.
        assertEquals(1, shownFolder().contents.size());
    }
}
