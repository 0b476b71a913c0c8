/*
 * Robolectric tests for the sidebar that works outside the launcher. They drive it through the
 * settings switch, broadcasts to SwitchService and touch events on the windows the service adds,
 * then check which views the window manager holds. setUp clears the static config holder and gives
 * the icon cache the application context before each test. tearDown destroys the service when it
 * is still running. A test must call startService before sending broadcasts, and must lay out the
 * overlay before it looks up views inside its rows. send drains the main looper so receivers have
 * run before the next assertion.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Switch;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.sidebar.OverlayListView;
import com.briravia.sidebar.SidebarConfig;
import com.briravia.sidebar.SidebarEverywhereHandleOnclickDialog;
import com.briravia.sidebar.SidebarSettingsActivity;
import com.briravia.sidebar.SwitchService;
import com.briravia.sidebar.ui.HandleView;
import com.briravia.sidebar.ui.OverlayView;
import com.briravia.slidingmenu.RecentAppsContainerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The sidebar everywhere: the on/off switch, the handle window and the overlay window. */
@RunWith(RobolectricTestRunner.class)
public class SidebarEverywhereTest {
    /**
     * The application context that broadcasts, started-service records and system-service shadows
     * all go through.
     */
    private Application app;
    /**
     * Set by startService; tearDown destroys the service through it.
     */
    private ServiceController<SwitchService> service;

    @Before
    public void setUp() {
        this.app = RuntimeEnvironment.getApplication();
        // Resets the static holder so that a value left by an earlier test in the same process is
        // not reused.
        SidebarConfig.instance = null;
        // the rows' icons come from the launcher's icon cache, set up when the launcher starts
        IconCacheManager.setApplicationContext(this.app);
    }

    @After
    public void tearDown() {
        // isRunning is the service's own static state, so a test that already destroyed the
        // service is not destroyed again here.
        if (SwitchService.isRunning()) {
            this.service.destroy();
        }
    }

    /** Starts the service the way the system runs a started service. */
    private void startService() {
        // create() then startCommand(flags 0, startId 1) runs onCreate followed by onStartCommand,
        // the same order the system uses.
        this.service = Robolectric.buildService(SwitchService.class,
                new Intent(this.app, SwitchService.class)).create().startCommand(0, 1);
    }

    private List<View> windows() {
        // The shadow records each view added through addView and drops it on removal, so the list
        // holds only the windows attached now.
        ShadowWindowManagerImpl wm = Shadow.extract(this.app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /**
     * Returns the first attached window of that class, or null when there is none; tests assert
     * null to show that a window was removed.
     */
    private <T extends View> T window(Class<T> cls) {
        for (View view : windows()) {
            if (cls.isInstance(view)) {
                return cls.cast(view);
            }
        }
        return null;
    }

    private void send(String action) {
        this.app.sendBroadcast(new Intent(action));
        // The broadcast is queued on the main looper; idling runs the receivers before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * DOWN and UP come at the same time and point (x, 10), so the view sees a tap, not a drag; x
     * picks the horizontal spot.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void switchOnStartsServiceAndShowsHandleSwitchOffStopsAndRemovesIt() {
        // setup() runs create, start and resume, so the content view exists.
        SidebarSettingsActivity settings = Robolectric.buildActivity(SidebarSettingsActivity.class).setup().get();
        // The switch is taken as the first child of the content frame.
        Switch toggle = (Switch) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        // The click only records a start request in the shadow; it creates no service, so
        // startService builds one by hand.
        Intent started = shadowOf(this.app).getNextStartedService();
        assertEquals(SwitchService.class.getName(), started.getComponent().getClassName());
        startService();
        assertTrue(SwitchService.isRunning());
        HandleView handle = window(HandleView.class);
        assertNotNull(handle);
        assertTrue(handle.isAttached());

        toggle.performClick();
        // As with starting, the stop is only recorded, so the test destroys the service itself
        // below.
        assertEquals(SwitchService.class.getName(),
                shadowOf(this.app).getNextStoppedService().getComponent().getClassName());
        // onDestroy no longer throws, so the handle goes away and the service stops
        this.service.destroy();
        assertFalse(SwitchService.isRunning());
        assertNull(window(HandleView.class));
    }

    @Test
    public void overlayBroadcastsOpenAndCloseItsRowsActAndScreenOffHidesIt() {
        startService();
        send(SwitchService.ACTION_SHOW_OVERLAY);
        OverlayView overlay = window(OverlayView.class);
        // SHOW_OVERLAY adds the overlay window in place of the handle window.
        assertTrue(overlay.isOpen());
        assertNull(window(HandleView.class));
        assertTrue(overlay.getChildAt(0) instanceof OverlayListView);

        send(SwitchService.ACTION_HIDE_OVERLAY);
        assertFalse(overlay.isOpen());
        assertNull(window(OverlayView.class));
        assertNotNull(window(HandleView.class));

        // The same OverlayView instance is asserted open again, so the service reuses one overlay
        // rather than building a new one.
        send(SwitchService.ACTION_TOGGLE_OVERLAY);
        assertTrue(overlay.isOpen());
        // the settings row's gear opens the sidebar settings and closes the overlay
        laidOutOverlay();
        View gear = overlay.findViewById(R.id.sidebar_setting_img);
        assertNotNull(gear);
        gear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.briravia.lollipoplauncher.setting.pref.SidebarInlauncherAndEverywherePrefActivity",
                shadowOf(this.app).getNextStartedActivity().getAction());
        assertFalse(overlay.isOpen());

        // a sideways swipe across the rows closes it
        send(SwitchService.ACTION_TOGGLE_OVERLAY);
        // DOWN at x 300, MOVE to 150, UP at 100: 200 px to the left against 2 px down, which reads
        // as a sideways swipe.
        long now = SystemClock.uptimeMillis();
        View list = overlay.getChildAt(0);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 102, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 102, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isOpen());

        send(SwitchService.ACTION_TOGGLE_OVERLAY);
        assertTrue(overlay.isOpen());
        send(Intent.ACTION_SCREEN_OFF);
        assertFalse(overlay.isOpen());

        // a hidden handle stays hidden when the overlay closes
        send(SwitchService.ACTION_HANDLE_HIDE);
        // The handle was hidden first, so closing the overlay must not add the handle window back.
        send(SwitchService.ACTION_SHOW_OVERLAY);
        send(SwitchService.ACTION_HIDE_OVERLAY);
        assertNull(window(HandleView.class));
    }

    /** The overlay's window, laid out tall enough for all its rows. */
    private OverlayView laidOutOverlay() {
        OverlayView overlay = window(OverlayView.class);
        overlay.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 600, 4000);
        return overlay;
    }

    @Test
    public void themeButtonHasTheLauncherOpenItsPicker() throws Exception {
        // The launcher is running before the theme button is pressed, so the request below can be
        // handed to it.
        ActivityController<? extends Activity> home = Host.start(Host.home());
        startService();
        send(SwitchService.ACTION_SHOW_OVERLAY);
        // The theme button closes the overlay and asks the launcher to start.
        laidOutOverlay().findViewById(R.id.sidebar_theme_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window(OverlayView.class));

        Intent request = shadowOf(this.app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), request.getComponent().getClassName());
        // Robolectric does not deliver startActivity to a running activity, so the request goes in
        // through newIntent.
        home.newIntent(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSecondOpeningShowsAnAppStartedInBetweenAmongTheRecentApps() throws Exception {
        // Mail gets usage now; Clock is installed but has none until the overlay has been closed.
        Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        ComponentName clock = Host.installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        ShadowUsageStatsManager usage = Shadow.extract(this.app.getSystemService(Context.USAGE_STATS_SERVICE));
        long now = System.currentTimeMillis();
        // Mail was last used 600000 ms (10 minutes) ago, inside a window that starts 7200000 ms (2
        // hours) ago.
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.mail").setFirstTimeStamp(now - 7200000L).setLastTimeStamp(now)
                .setLastTimeUsed(now - 600000L).build());
        startService();
        send(SwitchService.ACTION_SHOW_OVERLAY);
        View recents = Host.findView(laidOutOverlay(), RecentAppsContainerView.class);
        // The recent apps load after the overlay opens; the first slot becomes clickable once it
        // holds an app.
        Host.waitFor(() -> recents.findViewById(R.id.recent_app_layout1).isClickable());
        send(SwitchService.ACTION_HIDE_OVERLAY);

        // the clock is started while the overlay is closed
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.clock").setFirstTimeStamp(now - 7200000L).setLastTimeStamp(now)
                .setLastTimeUsed(now - 60000L).build());
        // Clock's last use, 60000 ms (1 minute) ago, is newer than Mail's. Once the list is
        // reloaded, Clock comes first and the second slot fills, so tapping the first slot starts
        // Clock.
        send(SwitchService.ACTION_SHOW_OVERLAY);
        Host.waitFor(() -> recents.findViewById(R.id.recent_app_layout2).isClickable());
        recents.findViewById(R.id.recent_app_layout1).performClick();
        assertEquals(clock.getClassName(), shadowOf(this.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void handleFirstTapShowsHintOnceAndPreferenceChangesApplyAtOnce() {
        startService();
        HandleView handle = window(HandleView.class);
        // x 5 is near the handle's left edge.
        tap(handle, 5);
        // The first tap starts the hint activity instead of opening the overlay.
        Intent hint = shadowOf(this.app).getNextStartedActivity();
        assertEquals(SidebarEverywhereHandleOnclickDialog.class.getName(), hint.getComponent().getClassName());
        SidebarEverywhereHandleOnclickDialog dialog = Robolectric.buildActivity(
                SidebarEverywhereHandleOnclickDialog.class, hint).setup().get();
        // While the hint is still up, a second tap starts nothing.
        tap(handle, 5);
        assertNull(shadowOf(this.app).getNextStartedActivity());
        // "Got it" clears the first-tap preference, so the next tap opens the overlay.
        dialog.findViewById(R.id.everywhere_handle_onclick_got_it).performClick();
        assertFalse(SettingsPreferences.isSidebarOnClickFirst(this.app));
        tap(handle, 5);
        assertNull(shadowOf(this.app).getNextStartedActivity());
        assertTrue(window(OverlayView.class).isOpen());
        send(SwitchService.ACTION_HIDE_OVERLAY);

        handle = window(HandleView.class);
        // The handle is checked at once after commit with no restart, so the preference change
        // reaches the handle window directly.
        PreferenceManager.getDefaultSharedPreferences(this.app).edit()
                .putInt("drag_handle_color", 0xFFFF0000).putInt("drag_handle_opacity", 80)
                .putInt("handle_pos_start_relative_port", 40).commit();
        assertEquals(0xFFFF0000, ((ColorDrawable) handle.getBackground()).getColor());
        // An opacity of 80 becomes alpha 0.8.
        assertEquals(0.8f, handle.getAlpha(), 0.001f);
        int screen = this.app.getResources().getDisplayMetrics().heightPixels;
        // Division comes before multiplication: for a height of 470, 470 / 100 = 4 and 4 * 40 =
        // 160, not 188.
        assertEquals(screen / 100 * 40, ((WindowManager.LayoutParams) handle.getLayoutParams()).y);

        PreferenceManager.getDefaultSharedPreferences(this.app).edit()
                .putBoolean("drag_handle_enable", false).commit();
        assertNull(window(HandleView.class));
    }

    /** The device's camera, whose flash takes no torch mode: setting its parameters fails. */
    @Implements(android.hardware.Camera.class)
    public static class TorchlessCamera extends ShadowCamera {
        /**
         * setParameters always throws, which is how the light code meets a camera that cannot
         * switch on the torch.
         */
        @Implementation
        @Override
        protected void setParameters(android.hardware.Camera.Parameters parameters) {
            throw new RuntimeException("setParameters failed");
        }
    }

    @Test
    @Config(shadows = TorchlessCamera.class)
    public void aLightLeftOnThatTheCameraCantLightOpensTheOverlayWithTheLightOff() {
        // The flash feature is reported present, so the light code gets past the feature check and
        // fails at setParameters instead.
        shadowOf(this.app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, true);
        // The stored light state is on before the service starts, so opening the overlay tries to
        // light it.
        SettingsPreferences.setSideBarPopularAppLightState(this.app, true);
        startService();
        send(SwitchService.ACTION_SHOW_OVERLAY);
        assertTrue(window(OverlayView.class).isOpen());
        // The failure switches the stored state off and shows the toast.
        assertFalse(SettingsPreferences.isSideBarPopularAppLightState(this.app));
        assertEquals("Not supported on this device", ShadowToast.getTextOfLatestToast());
    }
}
