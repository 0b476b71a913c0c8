/*
 * Robolectric tests for the sidebar inside the launcher. Before each test a fresh launcher starts
 * as the home activity, with a Mail app installed. Gestures are MotionEvents sent to the decor
 * view, and taps are clicks on row views. Results are read from system-service shadows, the
 * started-activity queue, toasts, stored preferences and the static SlidingMenu.isMenuOpen flag.
 * Every helper advances the main looper after it acts, because the slide and the rows' refresh run
 * as scheduled tasks. openSidebar has to run before any row view is tapped. Camera info is cleared
 * after each test because ShadowCamera keeps it statically.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briravia.kidzone.KidZoneActivity;
import com.briravia.kkwidget.toolbox.battery.BatterySaverActivity;
import com.briravia.lollipoplauncher.hide.ChoseCustomItemActivity;
import com.briravia.lollipoplauncher.hide.ChoseNotificationAppActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.slidingmenu.KKtoolsMirrorActivity;
import com.briravia.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The sidebar inside the launcher: a swipe from the screen's left edge opens it over the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SidebarTest {
    /**
     * Kept so tests can pause and resume the launcher, which makes it read preferences again.
     */
    private ActivityController<? extends android.app.Activity> controller;
    private Launcher launcher;
    private ComponentName mail;

    @Before
    public void startLauncher() throws Exception {
        // Installed before the launcher starts, so the launcher's app list includes Mail.
        this.mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        this.controller = Host.start(Host.home());
        this.launcher = (Launcher) this.controller.get();
    }

    @After
    public void forgetCameras() {
        // ShadowCamera's camera list is static; without clearing, cameras added in one test would
        // appear in the next.
        ShadowCamera.clearCameraInfo();
    }

    private static void pass(long ms) {
        // Runs the main-looper tasks that fall due within ms, moving the clock forward.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A finger moves along the x positions across the window and lifts. */
    private void swipe(float... xs) {
        View root = this.launcher.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // The loop runs xs.length + 1 times. i = 0 is DOWN at xs[0], the middle steps are MOVEs,
        // and the last is UP at the final x because the index is clamped. swipe(10, 90, 170, 250)
        // gives DOWN 10, MOVE 90, 170 and 250, then UP 250, with events 20 ms apart.
        for (int i = 0; i <= xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event is at y 300; only x changes.
            MotionEvent ev = MotionEvent.obtain(down, down + 20 * i, action, xs[Math.min(i, xs.length - 1)], 300f, 0);
            root.dispatchTouchEvent(ev);
            // Each event goes back to the pool once it has been dispatched.
            ev.recycle();
        }
        // the slide, and the rows' refresh 600 ms after it
        pass(1000);
    }

    private void openSidebar() {
        // Starts 10 px from the left edge and moves 240 px right.
        swipe(10f, 90f, 170f, 250f);
        assertTrue(SlidingMenu.isMenuOpen);
    }

    private View view(int id) {
        return this.launcher.findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        pass(400);
    }

    private String started() {
        Intent intent = shadowOf(this.launcher).getNextStartedActivity();
        // Gives the class name for an explicit intent, the action for an implicit one, and null
        // when the queue is empty. Each call takes one entry off the queue.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction();
    }

    private void tapTool(String label) {
        GridView grid = (GridView) view(R.id.grid_view);
        View cell = Host.findShown(grid, label);
        // Climbs from the matched label to the grid's direct child, because getPositionForView
        // expects a cell of the grid.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        int position = grid.getPositionForView(cell);
        // Runs the grid's item-click listener as a real tap would.
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        pass(400);
    }

    /** The favourite apps' tile with that description. */
    private View favouriteTile(String description) {
        // Collects the views inside the favourites container whose content description matches.
        // get(0) throws when there are none.
        ArrayList<View> found = new ArrayList<View>();
        Host.findView(this.launcher.getWindow().getDecorView(), com.briravia.slidingmenu.FavoriteAppContainerView.class)
                .findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** The sidebar's list scrolls to its last row. */
    private void scrollToEnd() {
        ListView rows = (ListView) view(R.id.sidebar_menu_frame).findViewById(android.R.id.list);
        // Selecting the last row makes the list build that row's view, which holds the settings
        // and theme buttons.
        rows.setSelection(rows.getCount() - 1);
        pass(100);
    }

    @Test
    public void edgeSwipeOpensTheSidebarAndATapOnTheHomeScreenClosesIt() {
        // 250 of 1000 available means (1000 - 250) / 1000 = 75% in use, the figure the cleaner
        // text is checked against.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000L;
        memory.availMem = 250L;
        shadowOf((ActivityManager) this.launcher.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // a swipe that starts away from the edge leaves the sidebar closed
        swipe(100f, 180f, 260f, 300f);
        assertFalse(SlidingMenu.isMenuOpen);

        openSidebar();
        ListView rows = (ListView) view(R.id.sidebar_menu_frame).findViewById(android.R.id.list);
        // The list holds seven rows.
        assertEquals(7, rows.getAdapter().getCount());
        View root = this.launcher.getWindow().getDecorView();
        assertNotNull(Host.findShown(root, "Recent apps"));
        assertNotNull(Host.findShown(root, "Favourite apps"));
        // the rows were shown again once it opened: the cleaner tells the memory in use now
        assertEquals("Memory used 75%", ((TextView) view(R.id.cleanup_memory_text)).getText().toString());

        // DOWN, MOVE and UP all at x 300 make a tap on the home screen.
        swipe(300f, 300f);
        assertFalse(SlidingMenu.isMenuOpen);
        // The launcher's content slides with the sidebar and returns to 0 when it closes.
        assertEquals(0f, view(R.id.drag_layer).getTranslationX(), 0f);
    }

    @Test
    public void shortcutTogglesSwitchTheDeviceAndTheirIconsFollow() {
        openSidebar();
        WifiManager wifi = (WifiManager) this.launcher.getSystemService(Context.WIFI_SERVICE);
        // The current state is read rather than assumed, so the check holds whatever the shadow's
        // default is.
        boolean wifiOn = wifi.isWifiEnabled();
        tap(R.id.shortcut_layout_wifi);
        assertEquals(!wifiOn, wifi.isWifiEnabled());

        // with a network operator, mobile data switches to the other state than the tile shows
        TelephonyManager phone = (TelephonyManager) this.launcher.getSystemService(Context.TELEPHONY_SERVICE);
        // With an operator set, the data tile acts; the expected state is the reverse of the
        // tile's selected state, not of the phone's.
        shadowOf(phone).setNetworkOperatorName("Carrier");
        boolean dataOn = view(R.id.shortcut_layout_data).isSelected();
        tap(R.id.shortcut_layout_data);
        assertEquals(!dataOn, phone.isDataEnabled());

        AudioManager audio = (AudioManager) this.launcher.getSystemService(Context.AUDIO_SERVICE);
        // Two taps in a row step the ringer first to vibrate, then to silent.
        tap(R.id.shortcut_layout_ringer);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals("Vibrate", ((TextView) view(R.id.shortcut_text_ringer)).getText().toString());
        tap(R.id.shortcut_layout_ringer);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // the launcher sets the level that the tile asks for
        tap(R.id.shortcut_layout_moon);
        // The first tap stores 128, and the window's brightness becomes 128 / 255, about 0.502;
        // the second tap stores 192.
        assertEquals(128, Settings.System.getInt(this.launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(R.drawable.switch_brightness_middle, shadowOf(((ImageView) view(R.id.shortcut_img_moon)).getDrawable()).getCreatedFromResId());
        // the launcher's window follows the new level
        assertEquals(128 / 255f, this.launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        tap(R.id.shortcut_layout_moon);
        assertEquals(192, Settings.System.getInt(this.launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        // the device says that Bluetooth went off, and the tile follows
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The tile re-reads the adapter when this broadcast arrives.
        this.launcher.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        pass(100);
        assertFalse(view(R.id.shortcut_layout_bluetooth).isSelected());
        tap(R.id.shortcut_layout_bluetooth);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(view(R.id.shortcut_layout_bluetooth).isSelected());
        tap(R.id.shortcut_layout_autorotate);
        // ACCELEROMETER_ROTATION 1 means auto-rotate is on.
        assertEquals(1, Settings.System.getInt(this.launcher.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertTrue(view(R.id.shortcut_layout_autorotate).isSelected());

        // airplane mode is the system's to switch: its settings open, and the sidebar closes
        tap(R.id.shortcut_layout_airplane);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, started());
        assertFalse(SlidingMenu.isMenuOpen);
    }

    @Test
    public void popularAppsOpenTheirAppsAndALongPressPicksTheApp() {
        openSidebar();
        // A popular-app tap also closes the sidebar, so it is opened again before each later tap.
        tap(R.id.popularapp_layout_phonecall);
        assertEquals(Intent.ACTION_DIAL, started());
        assertFalse(SlidingMenu.isMenuOpen);
        openSidebar();
        tap(R.id.popularapp_layout_camera);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started());
        openSidebar();
        tap(R.id.popularapp_layout_clock);
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, started());
        openSidebar();
        tap(R.id.popularapp_layout_calculator);
        // The calculator is reached through a selector intent, so the category is checked on the
        // selector.
        assertTrue(shadowOf(this.launcher).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));

        // the light: the back camera's flash as a torch, on and off again
        shadowOf(this.launcher.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        openSidebar();
        tap(R.id.popularapp_layout_light);
        assertTrue(SettingsPreferences.isSideBarPopularAppLightState(this.launcher));
        tap(R.id.popularapp_layout_light);
        assertFalse(SettingsPreferences.isSideBarPopularAppLightState(this.launcher));

        // a long press picks the app of the tile, which a tap then opens
        view(R.id.popularapp_layout_phonecall).performLongClick();
        pass(400);
        Intent picker = shadowOf(this.launcher).getNextStartedActivity();
        assertEquals(ChoseNotificationAppActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("pref_sidebar_phone", picker.getStringExtra(ChoseNotificationAppActivity.EXTRA_KEY));
        ActivityController<ChoseNotificationAppActivity> choice = Robolectric.buildActivity(ChoseNotificationAppActivity.class, picker).setup();
        ListView apps = choice.get().getListView();
        // Finds Mail's row position and clicks it, using the position as the id too.
        int position = apps.getPositionForView(Host.findShown(apps, "Mail"));
        apps.performItemClick(apps.getChildAt(position), position, position);
        // The choice is stored as "package;class;".
        assertEquals("com.example.mail;com.example.mail.Inbox;", SettingsPreferences.getSidebarPhone(this.launcher));
        openSidebar();
        tap(R.id.popularapp_layout_phonecall);
        assertEquals(this.mail.getClassName(), started());
    }

    @Test
    public void recentAndFavouriteAppsStartAndTheCleanerFreesMemory() throws Exception {
        ComponentName clock = Host.installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = Shadow.extract(this.launcher.getSystemService(Context.USAGE_STATS_SERVICE));
        // Mail was used 10 minutes ago and Clock 1 minute ago, so Clock is the most recent.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.mail").setFirstTimeStamp(now - 7200000L).setLastTimeStamp(now)
                .setLastTimeUsed(now - 600000L).build());
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.clock").setFirstTimeStamp(now - 7200000L).setLastTimeStamp(now)
                .setLastTimeUsed(now - 60000L).build());
        openSidebar();
        // the recent apps, the last used first
        Host.waitFor(() -> view(R.id.recent_app_layout2).isClickable());
        assertFalse(view(R.id.recent_app_layout3).isClickable());
        tap(R.id.recent_app_layout1);
        assertEquals(clock.getClassName(), started());
        assertFalse(SlidingMenu.isMenuOpen);

        // the add tile asks the launcher for the apps picker; the picked apps become the favourites
        openSidebar();
        favouriteTile("Add favourite apps").performClick();
        pass(400);
        assertEquals(ChoseAppsActivity.class.getName(), shadowOf(this.launcher).getNextStartedActivityForResult().intent
                .getComponent().getClassName());
        // Delivers the picker's result to onActivityResult as if it had returned RESULT_OK with
        // Mail selected.
        shadowOf(this.launcher).receiveResult(new Intent(this.launcher, ChoseAppsActivity.class), android.app.Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ChoseAppsActivity.EXTRA_SELECTED_APPS,
                        new ArrayList<ComponentName>(Arrays.asList(this.mail))));
        // Favourites are stored as flattened component names, each followed by ";".
        assertEquals(this.mail.flattenToString() + ";", SettingsPreferences.getSideBarFavoriteAppPackage(this.launcher));
        openSidebar();
        favouriteTile("Mail").performClick();
        pass(400);
        assertEquals(this.mail.getClassName(), started());

        // the cleaner ends the other apps' background processes and says what that freed
        openSidebar();
        // Cleared so that the wait below sees only the cleaner's toast.
        ShadowToast.reset();
        Host.findView(this.launcher.getWindow().getDecorView(), com.briravia.slidingmenu.CleanupToolView.class).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Freed"));
        // The shadow records the package whose background processes were ended; it is one of the
        // installed test apps.
        assertTrue(shadowOf((ActivityManager) this.launcher.getSystemService(Context.ACTIVITY_SERVICE))
                .getBackgroundPackage().startsWith("com.example."));
    }

    @Test
    public void eachToolStartsItsTarget() throws Exception {
        // Level 85 of scale 100 gives 85%. The broadcast is sticky, so a receiver registered later
        // still receives it.
        this.launcher.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 85).putExtra(BatteryManager.EXTRA_SCALE, 100));
        openSidebar();
        // the battery saver's label tells the battery level
        Host.waitFor(() -> Host.findShown(view(R.id.grid_view), "Battery 85%") != null);
        tapTool("Booster");
        Intent market = shadowOf(this.launcher).getNextStartedActivity();
        // Booster opens a store details page for its package instead of starting a local activity.
        assertTrue(market.getDataString().endsWith("details?id=com.apusapps.tools.booster"));
        assertFalse(SlidingMenu.isMenuOpen);
        openSidebar();
        tapTool("Battery");
        assertEquals(BatterySaverActivity.class.getName(), started());
        openSidebar();
        tapTool("Screenshot");
        assertEquals("com.briravia.kkscreenshot.KKScreenShotActivity", started());
        openSidebar();
        tapTool("Kids zone");
        assertEquals(KidZoneActivity.class.getName(), started());
        // Starting the kids zone also sets the launcher's flag.
        assertTrue(this.launcher.inKidZone);
        openSidebar();
        tapTool("Guest mode");
        assertTrue(SettingsPreferences.isGuestModeEnabled(this.launcher));

        // the mirror needs a front camera
        openSidebar();
        tapTool("Mirror");
        // No camera has been added in this test, so the mirror reports that there is no front
        // camera.
        assertEquals("This device has no front camera", ShadowToast.getTextOfLatestToast());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera at id 0 lets the mirror start.
        ShadowCamera.addCameraInfo(0, front);
        openSidebar();
        tapTool("Mirror");
        assertEquals("com.briravia.slidingmenu.KKtoolsMirrorActivity", started());

        // the gear picks the tools, and the grid shows those picked
        openSidebar();
        tap(R.id.setting_img);
        Intent picker = shadowOf(this.launcher).getNextStartedActivity();
        assertEquals(ChoseCustomItemActivity.class.getName(), picker.getComponent().getClassName());
        ChoseCustomItemActivity chooser = Robolectric.buildActivity(ChoseCustomItemActivity.class, picker).setup().get();
        ListView tools = (ListView) chooser.findViewById(R.id.app_list);
        // Unchecks rows 2 to 5, four tools, before saving; afterwards the grid holds 2 tools and
        // Mirror is gone.
        for (int i = 2; i < 6; i++) {
            tools.setItemChecked(i, false);
        }
        chooser.findViewById(R.id.ok_button).performClick();
        openSidebar();
        Host.waitFor(() -> ((GridView) view(R.id.grid_view)).getAdapter().getCount() == 2);
        assertNull(Host.findShown(view(R.id.grid_view), "Mirror"));
    }

    @Test
    @Config(application = LauncherApplication.class)
    public void settingsAndThemeButtonsOpenTheirScreensAndTheMirrorShowsTheFrontCamera() {
        openSidebar();
        scrollToEnd();
        tap(R.id.sidebar_setting_img);
        assertEquals("com.briravia.lollipoplauncher.setting.pref.SidebarInlauncherAndEverywherePrefActivity", started());
        assertFalse(SlidingMenu.isMenuOpen);
        openSidebar();
        scrollToEnd();
        tap(R.id.sidebar_theme_img);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(SlidingMenu.isMenuOpen);

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A default CameraInfo faces back, since CAMERA_FACING_BACK is 0, so the only front camera
        // is id 1, and that is the one the mirror must open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        KKtoolsMirrorActivity mirror = Robolectric.buildActivity(KKtoolsMirrorActivity.class).setup().get();
        android.view.SurfaceView surface = (android.view.SurfaceView) mirror.findViewById(R.id.kktools_mirror_surfaceview);
        // Called directly to run the callback that opens the camera.
        mirror.surfaceCreated(surface.getHolder());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sidebarTurnedOffClosedOrBackedOutTakesNoSwipeOrTool() {
        PreferenceManager.getDefaultSharedPreferences(this.launcher).edit()
                .putBoolean("pref_desktop_enable_side_bar", false).commit();
        // Pausing and resuming makes the launcher read the side-bar preference again.
        this.controller.pause().resume();
        swipe(10f, 90f, 170f, 250f);
        assertFalse(SlidingMenu.isMenuOpen);

        PreferenceManager.getDefaultSharedPreferences(this.launcher).edit()
                .putBoolean("pref_desktop_enable_side_bar", true).commit();
        this.controller.pause().resume();
        openSidebar();
        // BACK closes the sidebar, not the launcher's own views
        assertTrue(this.launcher.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        pass(400);
        assertFalse(SlidingMenu.isMenuOpen);
        // a tool does nothing while the sidebar is closed
        GridView grid = (GridView) view(R.id.grid_view);
        // Clicks tool 2 straight on the grid while the sidebar is closed.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        pass(400);
        assertNull(started());
    }

    @Test
    public void dataWithoutOperatorLightWithoutFlashAndMirrorWithoutFrontCameraChangeNothing() {
        openSidebar();
        // no network operator
        TelephonyManager phone = (TelephonyManager) this.launcher.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty operator name means no network operator.
        shadowOf(phone).setNetworkOperatorName("");
        boolean dataOn = phone.isDataEnabled();
        tap(R.id.shortcut_layout_data);
        assertEquals(dataOn, phone.isDataEnabled());

        // No flash feature and no camera are set up here, so the light shows the toast and stays
        // off.
        tap(R.id.popularapp_layout_light);
        assertEquals("Not supported on this device", ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsPreferences.isSideBarPopularAppLightState(this.launcher));

        ShadowToast.reset();
        // With no cameras at all, the mirror shows the same toast.
        KKtoolsMirrorActivity mirror = Robolectric.buildActivity(KKtoolsMirrorActivity.class).setup().get();
        mirror.surfaceCreated(((android.view.SurfaceView) mirror.findViewById(R.id.kktools_mirror_surfaceview)).getHolder());
        assertEquals("Not supported on this device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowScrolledIntoViewShowsOnlyItsContainer() {
        openSidebar();
        ListView rows = (ListView) view(R.id.sidebar_menu_frame).findViewById(android.R.id.list);
        // Scrolling by a full height makes the list bind rows that were off screen.
        rows.scrollListBy(rows.getHeight());
        pass(100);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each bound row has exactly one child, its own container.
            assertEquals(1, ((android.view.ViewGroup) rows.getChildAt(i)).getChildCount());
        }
    }

    @Test
    public void aLongPressOnTheWifiTileOnlyOpensItsSettingsAndTheTileFollowsWifiWithoutAMobileRadio() {
        openSidebar();
        WifiManager wifi = (WifiManager) this.launcher.getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        View tile = view(R.id.shortcut_layout_wifi);
        long now = SystemClock.uptimeMillis();
        // DOWN, then 1000 ms of looper time so the long press fires, then UP 1000 ms later.
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        pass(1000);
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5f, 5f, 0));
        pass(400);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started());
        assertEquals(wifiOn, wifi.isWifiEnabled());

        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) this.launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network info, the tile's state has to come from Wi-Fi alone.
        shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        boolean shown = tile.isSelected();
        // Wi-Fi is set opposite to what the tile shows, so a flip in the tile proves that it
        // follows Wi-Fi.
        shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(null,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, shown ? android.net.NetworkInfo.State.DISCONNECTED : android.net.NetworkInfo.State.CONNECTED));
        this.launcher.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        pass(100);
        assertEquals(!shown, tile.isSelected());
    }
}
