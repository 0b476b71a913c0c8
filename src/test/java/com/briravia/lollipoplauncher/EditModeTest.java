/*
 * Exercises the launcher's edit mode. Setup installs Mail, starts the home screen and enters edit
 * mode directly. Each test then switches the edit pager to a content tab (app, widget, wallpaper
 * or setting) and taps entries by their visible text. The result of a tap is checked in one of
 * three ways: by the item that Host.storedAt reads back from the launcher's database at a cell of
 * the current page, by the intent queued on the launcher's shadow, or by the dialog shown last. In
 * appTabAddsAppsAndTools, successive taps fill cells 0, 1 and 2 of the first row.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.briravia.lollipoplauncher.stats.AppUsageStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
public class EditModeTest {
    /**
     * The application context, used for string resources and for reading the stored items.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ComponentName mail;
    private Launcher launcher;

    @Before
    public void startInEditMode() throws Exception {
        this.mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        this.launcher = Host.startHome();
        // Edit mode is entered by a direct call, and a second of main-looper time follows.
        this.launcher.enterEditMode();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Switches the pager's tab, then runs a second of looper time so the tab's entries are shown
     * before findShown, which skips views that are not shown.
     */
    private void show(ContentType type) {
        this.launcher.editPager.setContentType(type);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the pager's shown entry whose text starts with that text. */
    private void tap(String text) {
        // findShown returns the text view. A null result, for text the pager does not show, throws
        // in the loop below.
        View found = Host.findShown(this.launcher.editPager, text);
        // Climbs to the nearest clickable ancestor, because the label itself may not take the
        // click.
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }



    @Test
    public void appTabAddsAppsAndTools() {
        show(ContentType.APP);
        tap("Mail");
        // The tapped app is stored at the first cell, 0,0, and its intent carries Mail's
        // component.
        assertEquals(this.mail, Host.storedAt(0, 0).getIntent().getComponent());
        tap(this.context.getString(R.string.kk_tool_box_widget_title));
        // The tool box is stored as an item whose intent carries this data URI.
        assertEquals("com.briravia.lollipoplauncher://kk_tool_box/", Host.storedAt(1, 0).getIntent().getDataString());
        // the most-used folder holds the apps launched most
        AppUsageStats.getInstance(this.launcher).recordLaunch(this.mail);
        tap(this.context.getString(R.string.editmode_mostuse_folder_title));
        FolderInfo folder = (FolderInfo) Host.storedAt(2, 0);
        assertEquals(1, folder.contents.size());
        assertEquals(this.mail, folder.contents.get(0).getIntent().getComponent());
        // the drawer folder tool asks for its apps
        tap(this.context.getString(R.string.pref_folder_title));
        // The folder tool asks for its apps through ChoseAppsActivity, started for a result with
        // code 35; the drawer menu's path uses 34.
        ShadowActivity.IntentForResult pick = shadowOf(this.launcher).getNextStartedActivityForResult();
        assertEquals(35, pick.requestCode);
        assertEquals(ChoseAppsActivity.class.getName(), pick.intent.getComponent().getClassName());
    }

    @Test
    public void toolBoxShortcutOpensTheToolsWhichStartTheirTargets() throws Exception {
        show(ContentType.APP);
        tap(this.context.getString(R.string.kk_tool_box_widget_title));
        // Clicking the placed tool box queues its intent. Host.start resolves that intent through
        // the package manager and builds the activity the manifest names.
        Host.shownAt(0, 0).performClick();
        android.app.Activity toolBox = Host.start(shadowOf(this.launcher).getNextStartedActivity()).get();
        GridView grid = (GridView) toolBox.findViewById(R.id.grid_view);
        View cell = Host.findShown(grid, "Screenshot");
        // Climbs from the Screenshot label up to the grid's direct child, because
        // getPositionForView and performItemClick work on the grid's cells.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        // The screenshot tool is started by an action string rather than by a component.
        assertEquals("com.briravia.kkscreenshot.KKScreenShotActivity", shadowOf(toolBox).getNextStartedActivity().getAction());
    }

    @Test
    public void appsChosenForTheSuperFolderFillIt() {
        Intent chosen = new Intent().putParcelableArrayListExtra(ChoseAppsActivity.EXTRA_SELECTED_APPS,
                new ArrayList<ComponentName>(Arrays.asList(this.mail)));
        // Calls onActivityResult directly with request code 36 and Mail as the chosen app, as if
        // the chooser had returned. The folder it creates is stored at 0,0.
        this.launcher.onActivityResult(36, android.app.Activity.RESULT_OK, chosen);
        FolderInfo folder = (FolderInfo) Host.storedAt(0, 0);
        assertEquals(this.context.getString(R.string.editmode_super_folder_title), folder.title.toString());
        assertEquals(this.mail, folder.contents.get(0).getIntent().getComponent());
    }

    @Test
    public void widgetTabShowsPreviewsAndPlacesWidgets() {
        show(ContentType.WIDGET);
        assertNotNull(Host.findShown(this.launcher.editPager, this.context.getString(R.string.widget_switch)));
        tap(this.context.getString(R.string.widget_switch));
        CustomWidgetSpec placed = (CustomWidgetSpec) Host.storedAt(0, 0);
        // The tapped switch widget is stored as a CustomWidgetSpec at the first cell.
        assertEquals(8089, placed.typeId);
        tap(this.context.getString(R.string.widget_system_widgets));
        // The system widgets entry starts the platform's widget picker for a result.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK,
                shadowOf(this.launcher).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void wallpaperTabEntriesStartTheirPickers() {
        show(ContentType.WALLPAPER);
        tap(this.context.getString(R.string.wallpaper_item_system));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(this.launcher).getNextStartedActivity().getAction());
        tap(this.context.getString(R.string.wallpaper_item_color));
        // For the colour entry, the check is on the type of the dialog shown last.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.android.colorpicker.b);
        tap(this.context.getString(R.string.wallpaper_item_transparent));
        Intent live = shadowOf(this.launcher).getNextStartedActivity();
        // The transparent entry's intent names the launcher's transparent wallpaper service in the
        // live-wallpaper component extra.
        assertEquals("com.briravia.wallpaper.TransparentWpaperService",
                ((ComponentName) live.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT")).getClassName());
    }

    @Test
    public void settingTabEntriesActLikeTheMenu() {
        show(ContentType.SETTING);
        tap(this.context.getString(R.string.menu_sys_setting));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(this.launcher).getNextStartedActivity().getAction());
        tap(this.context.getString(R.string.menu_edit));
        // The menu_edit entry in this tab leaves edit mode; isEditMode is static, so it is read
        // from the class.
        assertFalse(Launcher.isEditMode());
    }

    @Test
    public void aTapOnTheHomeScreensBackgroundLeavesEditMode() {
        android.graphics.Rect page = new android.graphics.Rect();
        // Takes the current page's bounds in drag-layer coordinates, so the events below land in
        // the middle of that page. Setup places no items, so that point is empty background.
        this.launcher.dragLayer.getDescendantRectRelativeToSelf(Launcher.workspace.getCurrentCellLayout(), page);
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same time and place make a tap. Once the looper runs, edit mode
        // is off.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            this.launcher.dragLayer.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action,
                    page.centerX(), page.centerY(), 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(Launcher.isEditMode());
    }
}
