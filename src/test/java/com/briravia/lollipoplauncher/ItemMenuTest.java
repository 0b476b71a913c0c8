/*
 * Tests the menu that a long press opens on a home-screen item. Setup writes items straight to the
 * launcher's database before the home screen starts. On the first page these are a Mail shortcut
 * at 0,0, a folder titled Private at 1,0, two launcher widgets of types 8091 and 8090 at 2,0 and
 * 3,0, and a bound app widget from a resizable provider at 0,2. Each test picks an item by its
 * cell with Host.shownAt and chooses an entry through Host.chooseFromItemMenu, which long-presses,
 * lifts the finger and clicks the popup entry with that text. The test then checks the views, the
 * stored items, a dialog or the intent queued on the launcher.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briravia.kkwidget.clock.ClockSettingActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ItemMenuTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ComponentName mail;
    private Launcher launcher;

    @Before
    public void storeItems() throws Exception {
        this.mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        // Container -100L and screen 0 are the values Host.storedAt filters on; the last two
        // arguments are the cell's x and y.
        LauncherModel.addItemToDatabase(this.context, new ShortcutInfo(this.mail, new IconCache(this.context)), -100L, 0L, 0, 0);
        FolderInfo folder = new FolderInfo();
        folder.title = "Private";
        // This folder, given item type -4, is the one that the remove test treats as the private
        // folder.
        folder.itemType = -4;
        LauncherModel.addItemToDatabase(this.context, folder, -100L, 0L, 1, 0);
        // The 8091 widget goes to cell 2,0 and the 8090 widget to 3,0. The style test opens style
        // settings on the first and clock settings on the second.
        for (int type : new int[]{8091, 8090}) {
            CustomWidgetSpec widget = new CustomWidgetSpec(type, 5);
            LauncherModel.addItemToDatabase(this.context, widget, -100L, 0L, type == 8091 ? 2 : 3, 0);
        }
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        provider.resizeMode = AppWidgetProviderInfo.RESIZE_BOTH;
        // The provider is installed and id 7 is bound to it in the shadow AppWidgetManager,
        // matching the appWidgetId stored in the row. The Resize entry is later chosen on this
        // widget.
        shadowOf(AppWidgetManager.getInstance(this.context)).addInstalledProvider(provider);
        LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(provider.provider);
        widget.appWidgetId = 7;
        // The widget spans two cells across, starting at 0,2.
        widget.spanX = 2;
        shadowOf(AppWidgetManager.getInstance(this.context)).bindAppWidgetId(7, provider.provider);
        LauncherModel.addItemToDatabase(this.context, widget, -100L, 0L, 0, 2);
        this.launcher = (Launcher) Host.start(Host.home()).get();
        // the installed apps load, and the home screen shows again
        Host.waitFor(() -> !this.launcher.model.allAppsList.data.isEmpty());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }


    /** Long-presses the item, lifts the finger where it is and chooses the menu entry. */
    private void choose(View item, String entry) {
        Host.chooseFromItemMenu(this.launcher, item, entry);
    }

    /**
     * Pops the next intent the launcher started, or null when there is none; the swipe test relies
     * on the null.
     */
    private Intent started() {
        return shadowOf(this.launcher).getNextStartedActivity();
    }

    @Test
    public void appInfoOpensTheAppDetails() {
        choose(Host.shownAt(0, 0), "App info");
        Intent details = started();
        // App info opens the platform's details screen, with the item's package given as a
        // package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.mail", details.getDataString());
    }

    @Test
    public void removeTakesTheItemAwayButKeepsAFilledPrivateFolder() {
        choose(Host.shownAt(0, 0), "Remove");
        assertNull(Host.shownAt(0, 0));
        // After Remove, no ShortcutInfo is left among the stored items, not only among the views.
        for (ItemInfo item : LauncherModel.loadWorkspaceItems(this.context)) {
            assertTrue(!(item instanceof ShortcutInfo));
        }
        // Once the private folder's app list holds Mail, Remove keeps the folder on its cell and
        // shows a dialog instead.
        SettingsPreferences.setPrivateFolderApps(this.context, this.mail.flattenToString() + ";");
        choose(Host.shownAt(1, 0), "Remove");
        assertNotNull(Host.shownAt(1, 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // a widget's row goes too
        choose(Host.shownAt(0, 2), "Remove");
        assertNull(Host.shownAt(0, 2));
    }

    @Test
    public void uninstallStartsTheSystemUninstaller() {
        choose(Host.shownAt(0, 0), "Uninstall");
        Intent delete = started();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.mail", delete.getDataString());
    }

    @Test
    public void resizeEditShareAndGestureActOnTheItem() {
        // Resize adds a ResizeFrameView to the drag layer; the loop only checks that one is among
        // its children.
        choose(Host.shownAt(0, 2), "Resize");
        boolean framed = false;
        for (int i = 0; i < this.launcher.dragLayer.getChildCount(); i++) {
            framed |= this.launcher.dragLayer.getChildAt(i) instanceof ResizeFrameView;
        }
        assertTrue(framed);

        choose(Host.shownAt(0, 0), "Edit");
        // The Edit dialog's view is the title field. After OK, the new title shows on the icon and
        // is stored in the row, which the test reads as the first stored item.
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(editor).getView()).setText("Post");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Post", ((TextView) Host.shownAt(0, 0)).getText().toString());
        assertEquals("Post", ((ShortcutInfo) LauncherModel.loadWorkspaceItems(this.context).get(0)).title.toString());

        choose(Host.shownAt(0, 0), "Share");
        Intent share = started();
        // Share wraps a send intent in a chooser, and the inner intent's text names Mail's
        // package.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("com.example.mail"));

        // The item is taken before the menu opens, because the gesture key is built from the
        // item's database id.
        ShortcutInfo item = (ShortcutInfo) Host.shownAt(0, 0).getTag();
        choose(Host.shownAt(0, 0), "Gestures");
        // the apps by label: Lollipop Launcher, Mail
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The gesture is stored in the default preferences under "item_gesture_" plus the item id,
        // as Mail's flattened component.
        assertEquals(this.mail.flattenToString(), PreferenceManager
                .getDefaultSharedPreferences(this.context).getString("item_gesture_" + item.id, null));
    }

    @Test
    public void styleAndClockSettingsOpenForTheirWidgetsAndTheClockShowsItsColour() {
        choose(Host.shownAt(2, 0), "Style settings");
        // Style settings for the 8091 widget start the free-style settings screen by class name.
        assertEquals("com.briravia.kkwidget.freestyle.FreeStyleSettingActivity", started().getComponent().getClassName());
        choose(Host.shownAt(3, 0), "Clock settings");
        Intent clockSettings = started();
        assertEquals(ClockSettingActivity.class.getName(), clockSettings.getComponent().getClassName());

        // the second colour, chosen there, is the placed clock's face
        Activity screen = Robolectric.buildActivity(ClockSettingActivity.class, clockSettings).setup().get();
        ((ViewGroup) screen.findViewById(R.id.clock_setting_colors)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ArrayList<Integer> circles = new ArrayList<Integer>();
        // A Canvas subclass records each circle's paint colour instead of drawing. The first
        // circle recorded must have the second colour of clock_colors.
        Host.shownAt(3, 0).draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles.add(paint.getColor());
            }
        });
        assertEquals(this.context.getResources().getIntArray(R.array.clock_colors)[1], (int) circles.get(0));
    }

    /** A quick swipe up on the home screen from the middle of the item's view. */
    private void swipeUpFrom(View view) {
        View page = (View) view.getParent();
        // Converts the view's centre into workspace coordinates: the page's left edge minus the
        // workspace's horizontal scroll, plus the view's offset within the page.
        float x = page.getLeft() - Launcher.workspace.getScrollX() + view.getLeft() + view.getWidth() / 2f;
        float y = page.getTop() + view.getTop() + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Sends three events 50 ms apart: a down at the centre, a move one sixth of the workspace
        // height higher, and an up two sixths higher. For a height of 1200, that is 200 and 400
        // pixels up.
        for (int i = 0; i < 3; i++) {
            Launcher.workspace.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * i, new int[]{MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}[i], x, y - i * Launcher.workspace.getHeight() / 6f, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSwipeUpOnAnIconWithAGestureOpensItsApp() {
        choose(Host.shownAt(0, 0), "Gestures");
        // the apps by label: Lollipop Launcher, Mail
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The swipe starts on the Mail icon, whose gesture now names Mail, so Mail's launch is
        // queued.
        swipeUpFrom(Host.shownAt(0, 0));
        assertEquals(this.mail, started().getComponent());
        // the folder has no gesture: the home screen's swipe up opens the drawer
        swipeUpFrom(Host.shownAt(1, 0));
        assertNull(started());
        assertEquals(2, this.launcher.state);
    }
}
