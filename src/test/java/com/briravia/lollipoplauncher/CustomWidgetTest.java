/*
 * Robolectric tests that place the launcher's built-in custom widgets by numeric type and check
 * the view class each one produces and that it is restored after the workspace reloads. Other
 * tests open the setting screens that some widgets show before placement and check that a
 * confirmed choice places a widget while a cancelled one places none. Another checks that the
 * cleaner and boost widgets report freed memory in a toast. The tapWidgetEntry helper drives the
 * edit-mode widget pager and returns the intent started by tapping an entry.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briravia.cleanupwidget.CleanerWidget;
import com.briravia.kkwidget.BoostWidget;
import com.briravia.kkwidget.CustomAppWidget;
import com.briravia.kkwidget.SearchWidget;
import com.briravia.kkwidget.SwitchWidget;
import com.briravia.kkwidget.WeatherWidget;
import com.briravia.kkwidget.clock.AnalogClockWidget;
import com.briravia.kkwidget.clock.DigitalClockWidget;
import com.briravia.kkwidget.freestyle.FreeStyleSettingActivity;
import com.briravia.kkwidget.freestyle.FreeStyleWidget;
import com.briravia.kkwidget.kkcontact.ContactWidget;
import com.briravia.kkwidget.rahmen.FrameWidget;
import com.briravia.kkwidget.rahmen.SelectRahmenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The qualifier fixes the screen at 411 by 820 dp for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
public class CustomWidgetTest {
    /**
     * The application context, used to resolve entry titles from string resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private Launcher launcher;

    @Before
    public void startHome() throws Exception {
        this.launcher = Host.startHome();
    }

    /**
     * Places a widget of the given type code through Host.placeWidget and returns its view.
     */
    private View add(int type) {
        return Host.placeWidget(this.launcher, type, 1, 1);
    }

    @Test
    public void eachTypeShowsItsViewAndIsRestored() {
        // The two arrays run in parallel: types[i] must produce views[i], so 8080 gives
        // CleanerWidget and 8093 gives DigitalClockWidget.
        int[] types = {8080, 8081, 8083, 8086, 8087, 8088, 8089, 8090, 8091, 8092, 8093};
        Class<?>[] views = {CleanerWidget.class, SearchWidget.class, WeatherWidget.class, CustomAppWidget.class,
                FrameWidget.class, ContactWidget.class, SwitchWidget.class, AnalogClockWidget.class,
                FreeStyleWidget.class, BoostWidget.class, DigitalClockWidget.class};
        for (int i = 0; i < types.length; i++) {
            assertEquals(views[i], add(types[i]).getClass());
        }
        // After a reload, page 0 is expected to hold the restored widgets as its children in the
        // same order they were placed.
        this.launcher.loadWorkspace(true, false);
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(0);
        for (int i = 0; i < types.length; i++) {
            assertEquals(views[i], page.getChildAt(i).getClass());
        }
    }

    /**
     * Enters edit mode, switches the pager to widgets and pages forward until an entry shows the
     * title, then clicks it and returns the activity intent it started, or null if there is none.
     */
    private Intent tapWidgetEntry(int title) {
        this.launcher.enterEditMode();
        this.launcher.editPager.setContentType(ContentType.WIDGET);
        // Each page change or click is followed by a second of looper time so that posted
        // animations and layout are finished.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String name = this.context.getString(title);
        while (Host.findShown(this.launcher.editPager, name) == null) {
            this.launcher.editPager.snapToPage(this.launcher.editPager.getCurrentPage() + 1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View entry = Host.findShown(this.launcher.editPager, name);
        // The title text itself may not be clickable, so the search climbs to the nearest
        // clickable ancestor.
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(this.launcher).getNextStartedActivity();
    }

    @Test
    public void settingScreenComesFirstAndItsChoiceShowsOrCancelLeavesNone() {
        // Checking style 1 and entering "Hello" before OK should place a FreeStyleWidget at (0, 0)
        // whose views include that text.
        Intent select = tapWidgetEntry(R.string.widget_free_style);
        Activity screen = Robolectric.buildActivity(com.briravia.kkwidget.freestyle.FreeStyleSelectStyleActivity.class,
                select).setup().get();
        ((ListView) screen.findViewById(R.id.free_style_select_styles)).setItemChecked(1, true);
        ((EditText) screen.findViewById(R.id.free_style_select_text)).setText("Hello");
        screen.findViewById(R.id.free_style_select_ok).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View placed = Host.shownAt(0, 0);
        assertTrue(placed instanceof FreeStyleWidget);
        assertTrue(Host.findShown((ViewGroup) placed, "Hello") instanceof TextView);

        select = tapWidgetEntry(R.string.widget_frame);
        Activity frame = Robolectric.buildActivity(com.briravia.kkwidget.rahmen.SelectRahmenActivity.class, select).setup().get();
        // Cancelling the activity that the frame screen started must place nothing, so page 0
        // keeps only the free style widget.
        shadowOf(frame).receiveResult(shadowOf(frame).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, ((CellLayout) Launcher.workspace.getChildAt(0)).getChildCount());
    }

    @Test
    public void aCancelledFrameSettingLeavesNoFrameForTheNextSettingToPlace() {
        // A frame setting is cancelled first, then the free style widget is edited from its item
        // menu; confirming that edit must not place a frame left over from the cancelled setting,
        // so the page still has one child.
        View freeStyle = add(8091);
        Intent select = tapWidgetEntry(R.string.widget_frame);
        assertEquals(SelectRahmenActivity.class.getName(), select.getComponent().getClassName());
        Activity frame = Robolectric.buildActivity(SelectRahmenActivity.class, select).setup().get();
        shadowOf(frame).receiveResult(shadowOf(frame).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the free style widget's edit from its item menu places no frame
        Host.chooseFromItemMenu(this.launcher, freeStyle, "Style settings");
        Activity edit = Robolectric.buildActivity(FreeStyleSettingActivity.class,
                shadowOf(this.launcher).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.free_style_select_ok).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, ((CellLayout) Launcher.workspace.getChildAt(0)).getChildCount());
    }

    @Test
    public void cleanerAndBoostFreeMemoryAndSaySo() {
        // Tapping the cleaner (8080) and then the boost (8092) widget should each show a toast
        // starting with "Freed"; the toasts are reset in between so that the second check sees
        // only the boost widget's toast.
        add(8080).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Freed"));
        ShadowToast.reset();
        add(8092).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Freed"));
    }
}
