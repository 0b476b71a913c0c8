package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briravia.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.briravia.lollipoplauncher.locker.ChooseLockPattern;
import com.briravia.lollipoplauncher.locker.UnlockPatternActivity;
import com.briravia.lollipoplauncher.setting.pref.CommonPrefActivity;
import com.briravia.lollipoplauncher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.briravia.lollipoplauncher.setting.pref.DesktopScreenManagementPrefActivity;
import com.briravia.lollipoplauncher.setting.pref.DrawerSortingPrefActivity;
import com.briravia.lollipoplauncher.setting.pref.GestureAndButtonsPrefActivity;
import com.briravia.lollipoplauncher.setting.pref.SidebarInlauncherAndEverywherePrefActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.sidebar.ui.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The settings sub-screens: common, gestures and buttons, security and privacy, drawer order, pages, sidebar. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private <T extends Activity> T open(Class<T> cls) {
        return build(cls, new Intent(this.app, cls)).get();
    }

    /** Taps the preference in the screen that lists it. */
    private static Preference tap(PreferenceScreen screen, Preference preference) {
        // The root adapter lists categories as rows of their own, so i is the flat row index that
        // onItemClick expects. Matching is by identity. A preference inside a nested screen is not
        // in this adapter and must be tapped through that screen.
        ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                // With no list view passed in, the position is taken as the flat adapter index
                // found above.
                screen.onItemClick(null, null, i, 0);
                // Runs the work the click posted, such as showing a dialog or starting an
                // activity, so the caller can assert at once.
                ShadowLooper.idleMainLooper();
                return preference;
            }
        }
        // Also hit when the preference is hidden or its key is unknown, since findPreference then
        // gives null and getKey fails first.
        throw new AssertionError(preference.getKey() + " not listed");
    }

    private static Preference tap(PreferenceActivity activity, String key) {
        return tap(activity.getPreferenceScreen(), activity.findPreference(key));
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void chooseItem(int index) {
        // Acts on whichever dialog was shown last, so call this right after the tap that opened a
        // list dialog. The index is the entry position in that list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    /** The service intent that was started last. */
    private Intent lastStarted() {
        java.util.List<Intent> started = shadowOf(this.app).getAllStartedServices();
        // Fails on an empty list, so call this only after something has started a service.
        return started.get(started.size() - 1);
    }

    @Test
    public void commonSettingsSetTheStyleTheToolbarTheSidebarAndThePattern() throws Exception {
        Launcher launcher = (Launcher) Host.start(Host.home()).get();
        new OpenPrefsClickListener(launcher).onClick(null, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CommonPrefActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the exact intent the launcher sent, so its extras reach the
        // screen.
        CommonPrefActivity common = build(CommonPrefActivity.class, intent).get();

        tap(common, "pref_desktop_editmode_style");
        // Picking style 3 also switches the theme package and the transition effect, as the next
        // asserts check.
        chooseItem(3);
        assertEquals(3, SettingsPreferences.getEditModeStyle(common));
        assertEquals("com.briravia.lollipoplauncher.galaxyS", SettingsPreferences.getThemePackageName(common));
        assertEquals("TouchWiz", SettingsPreferences.getDesktopTransitionEffect(common));

        tap(common, "pref_enable_notification_toolbar");
        Intent toolbar = lastStarted();
        assertEquals("com.briravia.lollipoplauncher.ACTION_NOTIFICATION_TOOLBAR", toolbar.getAction());
        assertEquals(8, toolbar.getIntExtra("extra_tools_notify_operation", -1));

        // the sidebar everywhere is on by default
        tap(common, "drag_handle_enable");
        assertFalse(SettingsPreferences.isDragHandleEnabled(common));
        // Unticking stops the switch service rather than only storing the flag.
        assertEquals("com.briravia.sidebar.SwitchService", shadowOf(this.app).getNextStoppedService().getComponent().getClassName());

        // no pattern yet: one is chosen
        tap(common, "pref_common_change_unlock_pattern");
        // With no pattern stored, confirming the dialog goes straight to the pattern chooser with
        // no check first.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult choose = shadowOf(common).getNextStartedActivityForResult();
        assertEquals(ChooseLockPattern.class.getName(), choose.intent.getComponent().getClassName());
        // This screen asks with 1102, and the privacy screen asks with 1100.
        assertEquals(1102, choose.requestCode);
    }

    @Test
    public void leavingTheGalaxyStyleBringsBackTheThemeAndEffect() {
        SettingsPreferences.setThemePackageName(this.app, "com.example.theme");
        SettingsPreferences.setDesktopTransitionEffect(this.app, "CubeIn");
        // Stored as a string because a ListPreference keeps its values as strings. Starting from a
        // non-galaxy style lets the screen remember the theme and effect it is about to replace.
        SettingsPreferences.setStringPreferenceValue(this.app, "pref_desktop_editmode_style", "0");
        CommonPrefActivity common = open(CommonPrefActivity.class);
        tap(common, "pref_desktop_editmode_style");
        chooseItem(3);
        assertEquals("TouchWiz", SettingsPreferences.getDesktopTransitionEffect(common));
        tap(common, "pref_desktop_editmode_style");
        chooseItem(1);
        assertEquals("com.example.theme", SettingsPreferences.getThemePackageName(common));
        assertEquals("CubeIn", SettingsPreferences.getDesktopTransitionEffect(common));
        // Leaving the galaxy style also writes this swipe-up value.
        assertEquals("8", PreferenceManager.getDefaultSharedPreferences(common).getString("pref_guesture_swipe_up", null));
        assertEquals(1, SettingsPreferences.getEditModeStyle(common));
    }

    @Test
    public void changingThePatternAsksForTheStoredOneFirst() {
        SettingsPreferences.setUnlockPattern(this.app, "abc");
        CommonPrefActivity common = open(CommonPrefActivity.class);
        tap(common, "pref_common_change_unlock_pattern");
        ShadowActivity.IntentForResult verify = shadowOf(common).getNextStartedActivityForResult();
        assertEquals(UnlockPatternActivity.class.getName(), verify.intent.getComponent().getClassName());
        // a wrong or no pattern: nothing is asked
        shadowOf(common).receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        // Robolectric clears the latest dialog between tests, so null here means the cancelled
        // check showed nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        tap(common, "pref_common_change_unlock_pattern");
        verify = shadowOf(common).getNextStartedActivityForResult();
        shadowOf(common).receiveResult(verify.intent, Activity.RESULT_OK, null);
        AlertDialog setup = ShadowAlertDialog.getLatestAlertDialog();
        press(setup, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult choose = shadowOf(common).getNextStartedActivityForResult();
        assertEquals(ChooseLockPattern.class.getName(), choose.intent.getComponent().getClassName());
        // the new pattern ends it
        shadowOf(common).receiveResult(choose.intent, Activity.RESULT_OK, null);
        // The chooser's result shows no further dialog, so the latest one is still the setup
        // dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == setup);
    }

    @Test
    public void gestureActionsAreStoredTogglesAskForThePermissionAndResetRestores() {
        Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        String[] actions = this.app.getResources().getStringArray(R.array.gesture_action_entries);
        GestureAndButtonsPrefActivity gestures = open(GestureAndButtonsPrefActivity.class);
        // Entry 13 is the default for swipe up, and reset brings it back further down.
        assertEquals(actions[13], gestures.findPreference("pref_guesture_swipe_up").getSummary());
        Preference swipeUp = tap(gestures, "pref_guesture_swipe_up");
        chooseItem(4);
        assertEquals(4, SettingsPreferences.getSwipeUpGesture(gestures));
        assertEquals(actions[4], swipeUp.getSummary());
        // an app for the pinch: picked in the app picker, named in the summary
        Preference pinch = tap(gestures, "pref_guesture_pinch_in");
        // Entry 11 opens an app picker instead of storing the choice at once.
        chooseItem(11);
        ShadowActivity.IntentForResult pick = shadowOf(gestures).getNextStartedActivityForResult();
        com.briravia.lollipoplauncher.hide.ChoseNotificationAppActivity picker = build(
                com.briravia.lollipoplauncher.hide.ChoseNotificationAppActivity.class, pick.intent).get();
        ListView apps = picker.getListView();
        // No break, so every row labelled Mail is clicked.
        for (int i = 0; i < apps.getCount(); i++) {
            if ("Mail".equals(apps.getItemAtPosition(i).toString())) {
                apps.performItemClick(null, i, i);
            }
        }
        // Robolectric does not route results between activities, so the picker's result is handed
        // back to the settings screen by hand.
        shadowOf(gestures).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(actions[11] + ": Mail", pinch.getSummary());

        DevicePolicyManager dpm = gestures.getSystemService(DevicePolicyManager.class);
        CheckBoxPreference homeOff = (CheckBoxPreference) tap(gestures, "pref_guesture_home_button_to_turn_off_screen");
        // The tap alone leaves the box unticked until the permission comes back.
        assertFalse(homeOff.isChecked());
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult asked = shadowOf(gestures).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.intent.getAction());
        assertEquals(3101, asked.requestCode);
        // The admin is made active before the result arrives, as the system would do when the user
        // accepts.
        shadowOf(dpm).setActiveAdmin(ScreenOffAdminReceiver.getComponent(gestures));
        shadowOf(gestures).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(homeOff.isChecked());
        assertTrue(SettingsPreferences.isHomeButtonTurnOffScreen(gestures));

        // Both flags are set so the reset can be seen to clear both.
        SettingsPreferences.enableHomeButtonTurnOffScreen(gestures);
        tap(gestures, "pref_guesture_reset");
        assertEquals(13, SettingsPreferences.getSwipeUpGesture(gestures));
        assertFalse(SettingsPreferences.isHomeButtonTurnOffScreen(gestures));
        assertFalse(SettingsPreferences.isHomeButtonTurnOffScreenEnabled(gestures));
        assertFalse(((CheckBoxPreference) gestures.findPreference("pref_guesture_home_button_to_turn_off_screen")).isChecked());
    }

    @Test
    public void aRefusedPermissionLeavesTheOptionOffAndBothOffGiveItBack() {
        GestureAndButtonsPrefActivity gestures = open(GestureAndButtonsPrefActivity.class);
        DevicePolicyManager dpm = gestures.getSystemService(DevicePolicyManager.class);
        CheckBoxPreference doubleTapOff = (CheckBoxPreference) tap(gestures,
                "pref_guesture_desktop_double_tap_to_turn_off_screen");
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult asked = shadowOf(gestures).getNextStartedActivityForResult();
        assertEquals(3102, asked.requestCode);
        shadowOf(gestures).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        // A refused request leaves the box unticked.
        assertFalse(doubleTapOff.isChecked());

        // with the permission, ticking one needs no question
        shadowOf(dpm).setActiveAdmin(ScreenOffAdminReceiver.getComponent(gestures));
        tap(gestures, "pref_guesture_desktop_double_tap_to_turn_off_screen");
        assertTrue(doubleTapOff.isChecked());
        // With the admin already active, ticking starts no request.
        assertNull(shadowOf(gestures).getNextStartedActivityForResult());

        // both off: the permission may go back
        tap(gestures, "pref_guesture_desktop_double_tap_to_turn_off_screen");
        assertFalse(doubleTapOff.isChecked());
        // Turning off the last screen-off option offers to give the admin up, and confirming
        // removes it.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(ScreenOffAdminReceiver.isActive(gestures));
    }

    @Test
    public void securityAndPrivacyPickAppsAndSetThePattern() throws Exception {
        ComponentName mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        Host.installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        // Package names, each followed by ';', the last one included.
        SettingsPreferences.setSelectApplication(this.app, "com.example.clock;");
        CommonSecurityAndPrivacyPrefActivity privacy = open(CommonSecurityAndPrivacyPrefActivity.class);

        tap(privacy, "pref_common_select_application");
        ShadowActivity.IntentForResult pick = shadowOf(privacy).getNextStartedActivityForResult();
        assertEquals(68, pick.requestCode);
        ChoseAppsActivity picker = build(ChoseAppsActivity.class, pick.intent).get();
        ListView list = (ListView) picker.findViewById(R.id.app_list);
        // the stored choice is ticked, the launcher itself is not offered
        assertEquals(2, list.getCount());
        assertEquals("Clock", list.getItemAtPosition(0).toString());
        assertTrue(list.isItemChecked(0));
        list.setItemChecked(1, true);
        picker.findViewById(R.id.ok_button).performClick();
        shadowOf(privacy).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The new pick is added after the stored one, in the same format.
        assertEquals("com.example.clock;com.example.mail;", SettingsPreferences.getSelectApplication(privacy));

        tap(privacy, "pref_common_set_hidden_apps_for_guest_mode");
        pick = shadowOf(privacy).getNextStartedActivityForResult();
        assertEquals(71, pick.requestCode);
        // This result is built directly and skips the picker.
        shadowOf(privacy).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                ChoseAppsActivity.EXTRA_SELECTED_APPS, new ArrayList<ComponentName>(Arrays.asList(mail))));
        assertEquals("com.example.mail;", SettingsPreferences.getGuestHiddenApps(privacy));

        tap(privacy, "pref_common_enable_kidzone");
        assertTrue(SettingsPreferences.isKidzoneEnabled(privacy));

        tap(privacy, "pref_common_change_unlock_pattern");
        ShadowActivity.IntentForResult choose = shadowOf(privacy).getNextStartedActivityForResult();
        assertEquals(ChooseLockPattern.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals(1100, choose.requestCode);
    }

    @Test
    public void theCustomOrderOpensTheOrderScreenWhichSetsIt() {
        Host.installApp("com.example.alpha", "com.example.alpha.Main", "Alpha");
        Host.installApp("com.example.beta", "com.example.beta.Main", "Beta");
        ActivityController<DrawerSortingPrefActivity> controller = build(DrawerSortingPrefActivity.class,
                new Intent(this.app, DrawerSortingPrefActivity.class));
        DrawerSortingPrefActivity sorting = controller.get();
        ListPreference mode = (ListPreference) tap(sorting, "pref_apps_sort_new_second");
        chooseItem(3);
        Intent order = shadowOf(sorting).getNextStartedActivity();
        assertEquals(DraggableGridViewPagerTestActivity.class.getName(), order.getComponent().getClassName());
        // Choosing custom order opens the order screen but leaves the stored mode unchanged until
        // the order is saved.
        assertEquals("0", mode.getValue());

        DraggableGridViewPagerTestActivity grid = build(DraggableGridViewPagerTestActivity.class, order).get();
        GridView apps = (GridView) grid.findViewById(R.id.app_order_grid);
        assertEquals("Alpha", apps.getItemAtPosition(0).toString());
        // Beta picked up and put in Alpha's place
        apps.performItemClick(null, 1, 1);
        apps.performItemClick(null, 0, 0);
        assertEquals("Beta", apps.getItemAtPosition(0).toString());
        grid.findViewById(R.id.app_order_save).performClick();
        assertTrue(grid.isFinishing());
        assertEquals(3, SettingsPreferences.getSortNew(grid));
        // Entries are flattened component names ending in ';'. startsWith allows for other
        // installed apps that follow.
        assertTrue(SettingsPreferences.getAppsCustomOrder(grid).startsWith("com.example.beta/com.example.beta.Main;"
                + "com.example.alpha/com.example.alpha.Main;"));

        // The screen reads the mode again on resume, and only then shows the value the order
        // screen saved.
        controller.pause().resume();
        assertEquals("3", mode.getValue());
        // Slide orientation is disabled while the custom order is in use and comes back when
        // another mode is chosen.
        assertFalse(sorting.findPreference("pref_drawer_slide_orientation").isEnabled());
        tap(sorting, "pref_apps_sort_new_second");
        chooseItem(0);
        assertEquals(0, SettingsPreferences.getSortNew(sorting));
        assertTrue(sorting.findPreference("pref_drawer_slide_orientation").isEnabled());
        // the order screen shows the stored order
        grid = open(DraggableGridViewPagerTestActivity.class);
        assertEquals("Beta", ((GridView) grid.findViewById(R.id.app_order_grid)).getItemAtPosition(0).toString());
    }

    @Test
    public void desktopPagesOpenTheScreenManagerAndLockTheDesktop() throws Exception {
        ActivityController<? extends Activity> home = Host.start(Host.home());
        DesktopScreenManagementPrefActivity pages = open(DesktopScreenManagementPrefActivity.class);
        tap(pages, "pref_desktop_screen_manager");
        Intent back = shadowOf(pages).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), back.getComponent().getClassName());
        // The screen manager's intent is delivered to the running home activity, which then enters
        // edit mode.
        home.newIntent(back);
        ShadowLooper.idleMainLooper();
        assertTrue(Launcher.isEditMode());

        // The desktop starts unlocked so that locking can be seen to clear the unlocked flag.
        SettingsPreferences.setDesktopUnlocked(pages, true);
        tap(pages, "pref_desktop_lock_desktop");
        assertTrue(SettingsPreferences.isDesktopLocked(pages));
        assertFalse(SettingsPreferences.isDesktopUnlocked(pages));
    }

    @Test
    public void sidebarStyleRowsShowIconsAndAStyleChangeSetsTheColour() {
        SidebarInlauncherAndEverywherePrefActivity sidebar = open(SidebarInlauncherAndEverywherePrefActivity.class);
        ListPreference style = (ListPreference) tap(sidebar, "pref_sidebar_style");
        AlertDialog rows = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = rows.getListView();
        // Row 1 is built straight from the adapter with no recycled view.
        View full = list.getAdapter().getView(1, null, list);
        assertEquals("full screen", ((TextView) full.findViewById(R.id.titleId)).getText().toString());
        assertEquals("The sidebar covers the screen", ((TextView) full.findViewById(R.id.summaryId)).getText().toString());
        assertTrue(full.findViewById(R.id.iconId).getBackground() != null);
        assertEquals(View.GONE, full.findViewById(R.id.list_prime).getVisibility());
        // Row 0 is ticked, which is the style in effect before any choice.
        assertTrue(((CheckedTextView) list.getAdapter().getView(0, null, list).findViewById(R.id.checkboxId)).isChecked());
        // Picking a row also dismisses the dialog.
        chooseItem(1);
        assertFalse(rows.isShowing());
        assertEquals("full screen", SettingsPreferences.getSidebarStyle(sidebar));
        assertEquals("full screen", style.getSummary().toString());
        // A new style resets the in-launcher background to that style's colour.
        assertEquals(sidebar.getResources().getColor(R.color.sidebar_background_color_full_screen),
                SettingsPreferences.getSideBarInLauncherBackgroundColor(sidebar));

        // the same style again keeps a colour of one's own
        SettingsPreferences.setSideBarInLauncherBackgroundColor(sidebar, 0xFF112233);
        tap(sidebar, "pref_sidebar_style");
        chooseItem(1);
        // Picking the style already in use leaves a custom colour alone.
        assertEquals(0xFF112233, SettingsPreferences.getSideBarInLauncherBackgroundColor(sidebar));
    }

    @Test
    public void theSidebarHandleTurnsOnAndOffAndIsPlacedSizedAndSeenThrough() {
        // Seeds the stored start position so the editor opens at a known place.
        PreferenceManager.getDefaultSharedPreferences(this.app).edit().putInt("handle_pos_start_relative_port", 20).commit();
        SidebarInlauncherAndEverywherePrefActivity sidebar = open(SidebarInlauncherAndEverywherePrefActivity.class);
        PreferenceScreen handle = (PreferenceScreen) tap(sidebar, "sidebar_drag_handle_setting");
        // A nested PreferenceScreen opens as its own dialog, so its items are tapped through it.
        assertTrue(handle.getDialog().isShowing());

        tap(handle, sidebar.findPreference("drag_handle_enable"));
        assertEquals("com.briravia.sidebar.SwitchService", shadowOf(this.app).getNextStoppedService().getComponent().getClassName());
        tap(handle, sidebar.findPreference("drag_handle_enable"));
        assertEquals("com.briravia.sidebar.SwitchService", lastStarted().getComponent().getClassName());
        assertTrue(SettingsPreferences.isDragHandleEnabled(sidebar));

        // transparent: opacity 0, and the slider with it
        CheckBoxPreference transparent = (CheckBoxPreference) tap(handle, sidebar.findPreference("pref_drag_handle_transparent"));
        assertEquals(0, SettingsPreferences.getDragHandleOpacity(sidebar));
        SeekBarPreference opacity = (SeekBarPreference) sidebar.findPreference("drag_handle_opacity");
        // Binding the preference view against a throwaway parent gives a seek bar that shows the
        // stored value.
        SeekBar bar = (SeekBar) opacity.getView(null, new FrameLayout(sidebar)).findViewById(R.id.preference_seekbar);
        assertEquals(0, bar.getProgress());
        // a slider moved off 0 is no longer transparent
        bar.setProgress(42);
        // The value is saved when tracking stops, so the test calls this after setProgress.
        opacity.onStopTrackingTouch(bar);
        assertEquals(42, SettingsPreferences.getDragHandleOpacity(sidebar));
        assertFalse(transparent.isChecked());

        tap(handle, sidebar.findPreference("adjust_handle"));
        ViewGroup decor = (ViewGroup) sidebar.getWindow().getDecorView();
        // The handle editor is added as the top child of the decor view.
        FrameLayout editor = (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
        View bar2 = editor.getChildAt(0);
        int screenHeight = sidebar.getResources().getDisplayMetrics().heightPixels;
        int top = ((FrameLayout.LayoutParams) bar2.getLayoutParams()).topMargin;
        int height = bar2.getLayoutParams().height;
        // moved down by a tenth of the screen, then the lower end pulled down by 50 px
        drag(bar2, 5, screenHeight / 10);
        drag(bar2, height - 2, 50);
        ((Button) editor.getChildAt(1)).performClick();
        // The button removes the editor from the decor view.
        assertEquals(-1, decor.indexOfChild(editor));
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(sidebar);
        // The start is stored as a whole percent of screen height, with integer division. For
        // example, with a height of 800, top 160 and a drag of 80, the stored value is (160 + 80)
        // / 8 = 30.
        assertEquals((top + screenHeight / 10) / (screenHeight / 100), prefs.getInt("handle_pos_start_relative_port", -1));
        // The height is stored in pixels, not as a percent.
        assertEquals(height + 50, prefs.getInt("handle_height_port", -1));
    }

    /** Drags the view from y (in the view) by dy. */
    private static void drag(View view, float y, float dy) {
        // All three events share one down time, so the view sees them as one gesture. x stays at
        // 1, and y is in the view's own coordinates.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 1, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 1, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }
}
