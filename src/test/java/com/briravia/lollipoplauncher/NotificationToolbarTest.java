/*
 * Drives the notification toolbar service under Robolectric and checks each button's effect. Every
 * button press is a start command whose integer extra picks the operation. Effects are read back
 * through shadows of the notification, wifi, telephony, package and window managers, and from the
 * queue of started activities. Setup builds and creates the service, then sends operation 8, which
 * puts up the one toolbar notification the tests start from. Every later tap in a test reuses that
 * same controller, so the service's own state carries from one tap to the next. Background results
 * are polled with Host.waitFor, and one test swaps in a window manager shadow that refuses overlay
 * windows.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.briravia.notificationtoolbar.CleanToastView;
import com.briravia.notificationtoolbar.NotificationToolbarService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built and created in setup. Only the first test destroys it.
     */
    private ServiceController<NotificationToolbarService> toolbar;

    /**
     * Passes the operation twice: as the intent extra and as the start id, which is the second
     * argument of startCommand.
     */
    private void tap(int operation) {
        this.toolbar.withIntent(new Intent("com.briravia.lollipoplauncher.ACTION_NOTIFICATION_TOOLBAR")
                .putExtra("extra_tools_notify_operation", operation)).startCommand(0, operation);
    }

    private NotificationManager notifications() {
        return (NotificationManager) this.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Before
    public void turnTheToolbarOn() {
        // the device keeps the last connectivity change as a sticky broadcast
        this.app.sendStickyBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        this.toolbar = Robolectric.buildService(NotificationToolbarService.class).create();
        tap(8);
        // Runs the main looper's posted work, so the notification from operation 8 is in the
        // shadow before any test looks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void onShowsTheToolbarAndOffRemovesIt() {
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        // Identifies the toolbar by the layout id of its RemoteViews, not by any text.
        assertEquals(R.layout.notify_tools, shadowOf(notifications()).getAllNotifications().get(0).contentView.getLayoutId());
        tap(9);
        // The count is checked only after both operation 9 and onDestroy, so either of them may be
        // what cancels the notification.
        this.toolbar.destroy();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void wifiButtonSwitchesWifi() {
        WifiManager wifi = (WifiManager) this.app.getSystemService(Context.WIFI_SERVICE);
        // Compared with the starting state rather than a fixed value, so the test holds whether
        // the shadow starts with wifi on or off.
        boolean before = wifi.isWifiEnabled();
        tap(2);
        assertNotEquals(before, wifi.isWifiEnabled());
        // The toolbar notification is still posted after a button press.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void mobileDataButtonSwitchesMobileData() {
        TelephonyManager phone = (TelephonyManager) this.app.getSystemService(Context.TELEPHONY_SERVICE);
        boolean before = phone.isDataEnabled();
        tap(3);
        assertNotEquals(before, phone.isDataEnabled());
        // The second press must restore the first state, so the button toggles rather than setting
        // one value.
        tap(3);
        assertEquals(before, phone.isDataEnabled());
    }

    @Test
    public void torchButtonSwitchesTheBackCameraFlash() {
        // Reports a camera flash on the device before the torch button is pressed.
        shadowOf(this.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        tap(4);
        // shown again, the toolbar reads the torch from the camera's flash mode
        tap(8);
        // Read from the re-rendered notification, so the on icon means operation 8 saw the flash
        // mode set by the first press.
        assertEquals(R.drawable.switch_flash_light_state_on, shownIcon(R.id.tools_notify_torch));
        tap(4);
        assertEquals(R.drawable.switch_flash_light_state_off, shownIcon(R.id.tools_notify_torch));
    }

    /** The drawable that the toolbar's notification shows in that image. */
    private int shownIcon(int id) {
        // Inflates the notification's RemoteViews against the application, as a device would draw
        // them; the null parent gives no container layout params.
        android.view.View shown = shadowOf(notifications()).getAllNotifications().get(0).contentView.apply(this.app, null);
        // getCreatedFromResId gives the resource id the drawable was loaded from, which can be
        // compared with R.drawable values.
        return shadowOf(((android.widget.ImageView) shown.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cleanMoreAndAppsButtonsDoTheirJobs() throws Exception {
        // Operation 0 starts the cleaning; its result shows later, so the toast is polled for
        // below.
        tap(0);
        // the clean toast shows how much was freed, in a window over the screen
        ShadowWindowManagerImpl windows = Shadow.extract(this.app.getSystemService(Context.WINDOW_SERVICE));
        // Polls until the window manager holds a CleanToastView whose TextView, as returned by
        // Host.findView, begins with "Freed".
        Host.waitFor(() -> {
            for (android.view.View view : windows.getViews()) {
                if (view instanceof CleanToastView
                        && ((TextView) Host.findView(view, TextView.class)).getText().toString().startsWith("Freed")) {
                    return true;
                }
            }
            return false;
        });
        // Operation 1 must start the switch settings activity, taken from the shadow's queue of
        // started intents.
        tap(1);
        assertEquals("com.briravia.switchwidget.SettingSwitchActivity",
                shadowOf(this.app).getNextStartedActivity().getComponent().getClassName());
        // Operation 5 starts the launcher with the extra that asks for the all-apps drawer.
        tap(5);
        Intent launcher = shadowOf(this.app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), launcher.getComponent().getClassName());
        assertTrue(launcher.getBooleanExtra("EXTRA_IS_START_ALL_APPS", false));
    }

    @Test
    public void appsButtonOpensTheDrawerOfALauncherNotRunning() throws Exception {
        tap(5);
        // The intent the toolbar started is launched as a real activity through Host.start, so the
        // launcher reads the extra while starting fresh.
        Launcher launcher = (Launcher) Host.start(shadowOf(this.app).getNextStartedActivity()).get();
        // Waits for launcher.state to reach 2 before the drawer's visibility is checked.
        Host.waitFor(() -> launcher.state == 2);
        assertEquals(android.view.View.VISIBLE, launcher.appsTabHost.getVisibility());
    }

    /** The clean toast's window, while it is shown. */
    private CleanToastView shownToast() {
        // Returns the first CleanToastView among the added windows, or null once none is attached.
        ShadowWindowManagerImpl windows = Shadow.extract(this.app.getSystemService(Context.WINDOW_SERVICE));
        for (android.view.View view : windows.getViews()) {
            if (view instanceof CleanToastView) {
                return (CleanToastView) view;
            }
        }
        return null;
    }

    @Test
    public void theCleanToastShownAgainRunsOnlyThisShowsSteps() throws Exception {
        CleanToastView toast = null;
        // Two rounds. Each round waits for the toast to appear, advances the main looper four
        // seconds through its show and hide, and checks it is gone.
        for (int i = 0; i < 2; i++) {
            tap(0);
            Host.waitFor(() -> shownToast() != null);
            // Keeps the view from the latest round for the listener check after the loop.
            toast = shownToast();
            // it comes in, stays and goes
            org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(null, shownToast());
        }
        // After two showings, each animator set must still hold exactly one listener; a listener
        // added on every showing would make this 2.
        for (String steps : new String[]{"showAnimator", "hideAnimator"}) {
            assertEquals(1, ((android.animation.AnimatorSet) ReflectionHelpers.getField(toast, steps)).getListeners().size());
        }
    }

    /** The device's window manager while the app may not draw over other apps. */
    @Implements(value = android.view.WindowManagerImpl.class, isInAndroidSdk = false)
    public static class NoOverlayPermission extends ShadowWindowManagerImpl {
        /**
         * Count of refused windows. It is static because Robolectric creates the shadow instance
         * itself, so each test resets it before use.
         */
        static int refused;

        @Implementation
        @Override
        public void addView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
            // Only system-alert windows are refused, with the exception a device throws without
            // the overlay permission; every other window type is added as usual.
            if (((android.view.WindowManager.LayoutParams) params).type == android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                refused++;
                throw new android.view.WindowManager.BadTokenException("permission denied for window type 2003");
            }
            super.addView(view, params);
        }
    }

    @Test
    @Config(shadows = NoOverlayPermission.class)
    public void cleanTappedAgainWithoutTheOverlayPermissionCleansAgain() throws Exception {
        // Reset, because the static count would otherwise carry over from an earlier test in the
        // same JVM.
        NoOverlayPermission.refused = 0;
        tap(0);
        Host.waitFor(() -> NoOverlayPermission.refused == 1);
        tap(0);
        // A second refusal after the second tap shows the first failed toast did not stop cleaning
        // from running again.
        Host.waitFor(() -> NoOverlayPermission.refused == 2);
    }
}
