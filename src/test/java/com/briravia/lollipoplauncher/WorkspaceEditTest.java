/*
 * Robolectric tests of editing the launcher's home screen: dropping apps, widgets and custom
 * widgets, dragging an icon by touch, closing a folder and the double-tap gesture. Before each
 * test a fake Mail app is installed and stored as a shortcut at cell 0,0, then the launcher starts
 * and loads it. Each placement is checked twice, through Host.shownAt for the view on the page and
 * Host.storedAt for the saved item. Widgets go through Robolectric's AppWidgetManager shadow, and
 * touches are built as MotionEvents and dispatched by hand.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceEditTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ComponentName mail;
    private Launcher launcher;

    @Before
    public void startWithMailOnTheFirstCell() throws Exception {
        this.mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        // The shortcut is written before the launcher starts, so it is loaded with the workspace
        // at cell 0,0.
        LauncherModel.addItemToDatabase(this.context, new ShortcutInfo(this.mail, new IconCache(this.context)),
                -100L, 0L, 0, 0);
        this.launcher = (Launcher) Host.start(Host.home()).get();
    }

    private void drop(Object item, int cellX, int cellY) {
        Host.drop(this.launcher, item, cellX, cellY);
    }



    @Test
    public void appDroppedOnAFreeCellShowsAndIsStored() {
        ComponentName clock = Host.installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        PendingAddItemInfo app = new PendingAddItemInfo();
        app.itemType = 1;
        app.componentName = clock;
        drop(app, 2, 1);
        // The cell shows a BubbleTextView with the app's label, and the stored item's intent names
        // the same component.
        assertEquals("Clock", ((BubbleTextView) Host.shownAt(2, 1)).getText().toString());
        assertEquals(clock, Host.storedAt(2, 1).getIntent().getComponent());
    }

    @Test
    public void iconDraggedByTouchMovesToTheCellItIsDroppedOn() {
        View icon = Host.shownAt(0, 0);
        // The long click starts dragging the Mail icon.
        icon.performLongClick();
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(0);
        Rect rect = new Rect();
        this.launcher.dragLayer.getDescendantRectRelativeToSelf(page, rect);
        // 3.5 cell widths and 2.5 cell heights from the page's corner, in drag layer coordinates,
        // is the middle of cell 3,2.
        float x = rect.left + 3.5f * page.getCellWidth();
        float y = rect.top + 2.5f * page.getCellHeight();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
            this.launcher.dragLayer.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // Running the main looper lets the drop finish before the cells are checked.
        ShadowLooper.idleMainLooper();
        assertNull(Host.shownAt(0, 0));
        assertEquals(View.VISIBLE, Host.shownAt(3, 2).getVisibility());
        assertEquals(this.mail, Host.storedAt(3, 2).getIntent().getComponent());
    }

    private AppWidgetProviderInfo installWidget(ComponentName configure) {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.weather", "com.example.weather.Widget");
        provider.configure = configure;
        // RESIZE_BOTH makes the placed widget show a resize frame.
        provider.resizeMode = AppWidgetProviderInfo.RESIZE_BOTH;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(this.context));
        widgets.addInstalledProvider(provider);
        // Allowing binding lets the launcher bind the widget without asking.
        widgets.setAllowedToBindAppWidgets(true);
        return provider;
    }

    private static LauncherAppWidgetInfo pendingWidget(AppWidgetProviderInfo provider) {
        LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(provider.provider);
        // Each pending widget spans two cells across and one down.
        widget.spanX = 2;
        widget.spanY = 1;
        return widget;
    }

    @Test
    public void systemWidgetIsBoundHostedOnItsCellsAndStored() {
        AppWidgetProviderInfo provider = installWidget(null);
        drop(pendingWidget(provider), 1, 2);
        View view = Host.shownAt(1, 2);
        assertTrue(view instanceof WidgetView);
        assertEquals(2, ((CellLayout.LayoutParams) view.getLayoutParams()).cellHSpan);
        LauncherAppWidgetInfo stored = (LauncherAppWidgetInfo) Host.storedAt(1, 2);
        // The stored widget id maps back to the installed provider, so the widget was bound.
        assertEquals(provider.provider, AppWidgetManager.getInstance(this.context).getAppWidgetInfo(stored.appWidgetId).provider);
        assertEquals(2, stored.spanX);
        // a resizable widget shows its resize frame
        boolean framed = false;
        // The resize frame is a child of the drag layer, so each child is checked.
        for (int i = 0; i < this.launcher.dragLayer.getChildCount(); i++) {
            framed |= this.launcher.dragLayer.getChildAt(i) instanceof ResizeFrameView;
        }
        assertTrue(framed);
    }

    @Test
    public void widgetThatNeedsConfiguringWaitsForTheConfigureResult() {
        // With a configure activity set, the launcher starts it first and shows nothing until the
        // result comes back.
        AppWidgetProviderInfo provider = installWidget(new ComponentName("com.example.weather", "com.example.weather.Setup"));
        drop(pendingWidget(provider), 1, 2);
        Intent configure = shadowOf(this.launcher).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.getAction());
        assertNull(Host.shownAt(1, 2));
        // The result carries back the widget id the configure intent was given.
        shadowOf(this.launcher).receiveResult(configure, Activity.RESULT_OK, new Intent()
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)));
        ShadowLooper.idleMainLooper();
        assertTrue(Host.shownAt(1, 2) instanceof WidgetView);
    }

    private static CustomWidgetItemInfo customWidget(int spanX, int spanY) {
        CustomWidgetSpec spec = new CustomWidgetSpec(8080, 5);
        spec.spanX = spanX;
        spec.spanY = spanY;
        return new CustomWidgetItemInfo(spec);
    }

    @Test
    public void customWidgetIsPlacedWithItsSpanOrTheOutOfSpaceMessageShows() {
        drop(customWidget(4, 2), 0, 2);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) Host.shownAt(0, 2).getLayoutParams();
        assertEquals(4, lp.cellHSpan);
        assertEquals(2, lp.cellVSpan);
        // typeId 8080, given to the spec's constructor, is read back from storage.
        assertEquals(8080, ((CustomWidgetSpec) Host.storedAt(0, 2)).typeId);

        // A 4 by 3 widget at 0,0 doesn't fit, so the out of space toast shows and the page keeps
        // only Mail and the first widget.
        drop(customWidget(4, 3), 0, 0);
        assertEquals(this.context.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((CellLayout) Launcher.workspace.getChildAt(0)).getChildCount());
    }

    @Test
    public void folderClosesWithItsIconShownAgain() {
        FolderIcon icon = this.launcher.addFolder((CellLayout) Launcher.workspace.getChildAt(0), 0L, 3, 0);
        icon.performClick();
        // Opening the folder hides its icon and adds the folder panel to the drag layer.
        assertEquals(View.INVISIBLE, icon.getVisibility());
        View panel = this.launcher.folderAnimView;
        assertEquals(this.launcher.dragLayer, panel.getParent());
        this.launcher.onBackPressed();
        // A second of idle time lets the close animation end before the icon and panel are
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNull(panel.getParent());
    }

    /**
     * The down time ties each up to its down; the point 100,100 is fixed and the event time is the
     * current clock.
     */
    private static void tap(View view, long downTime, int action) {
        MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100f, 100f, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void doubleTapOpensTheGestureSettingsByDefault() {
        View page = Launcher.workspace.getChildAt(0);
        long first = SystemClock.uptimeMillis();
        tap(page.getRootView(), first, MotionEvent.ACTION_DOWN);
        // The idles advance the main looper's clock, so the second tap comes about 150 ms after
        // the first, and the two count as a double tap.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        tap(page.getRootView(), first, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        long second = SystemClock.uptimeMillis();
        tap(page.getRootView(), second, MotionEvent.ACTION_DOWN);
        tap(page.getRootView(), second, MotionEvent.ACTION_UP);
        Intent started = shadowOf(this.launcher).getNextStartedActivity();
        assertEquals("com.briravia.lollipoplauncher.setting.pref.GestureAndButtonsPrefActivity",
                started.getComponent().getClassName());
    }
}
