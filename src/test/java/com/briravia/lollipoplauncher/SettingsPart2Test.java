package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briravia.accessibility.NotificationAccessibilityService;
import com.briravia.lollipoplauncher.debug.DebugUtils;
import com.briravia.lollipoplauncher.hide.ChoseNotificationAppActivity;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.update.CheckUpdateActivity;
import com.briravia.lollipoplauncher.util.HelpActivity;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The launcher's settings screen, part 2: gestures, sidebar, badges, help, Prime and the launcher choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPart2Test {
    private ComponentName mail;
    private Launcher launcher;
    private ActivityController<LauncherSetting> controller;
    private LauncherSetting settings;

    @Before
    public void startHomeAndSettings() throws Exception {
        this.mail = Host.installApp("com.example.mail", "com.example.mail.Inbox", "Mail");
        this.controller = Host.startHomeAndSettings(this.mail);
        this.launcher = Launcher.instance;
        this.settings = this.controller.get();
    }

    /**
     * Logging is process-wide state behind static calls, so it is stopped after each test.
     * Otherwise a test that turns debug mode on would leave it running into the next.
     */
    @After
    public void stopLogging() {
        DebugUtils.stopLogging();
    }

    private PreferenceScreen open(String screenKey) {
        return Host.openScreen(this.settings, screenKey);
    }

    private Preference tap(String screenKey, String key) {
        return Host.tapPreference(this.settings, screenKey, key);
    }

    /** Chooses the gesture's action in its chooser. */
    private Preference chooseGesture(String key, int action) {
        Preference gesture = tap("pref_screen_gestures", key);
        // The item's position is the stored action value here: clicking item 11 stores "11".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        // Runs what the click posted to the main looper before the caller asserts on it.
        ShadowLooper.idleMainLooper();
        return gesture;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String prefString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(this.settings).getString(key, null);
    }

    private boolean prefBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(this.settings).getBoolean(key, false);
    }

    /** Picks the app with the label in the app picker that the settings started, and hands its result back. */
    private void pickApp(String label) {
        ShadowActivity.IntentForResult started = shadowOf(this.settings).getNextStartedActivityForResult();
        // A start for result is also queued as a plain start. This drops that copy, so a later
        // startedBySettings() doesn't return the picker's intent.
        shadowOf(this.settings).getNextStartedActivity();
        assertEquals(ChoseNotificationAppActivity.class.getName(), started.intent.getComponent().getClassName());
        ChoseNotificationAppActivity picker = Robolectric.buildActivity(ChoseNotificationAppActivity.class,
                started.intent).setup().get();
        ListView list = picker.getListView();
        // No break: every item with the label is clicked. If none matches, the isFinishing assert
        // below fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        assertTrue(picker.isFinishing());
        // Hands the picker's result back as onActivityResult would receive it, matched to the
        // request by its intent.
        shadowOf(this.settings).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private Intent startedBySettings() {
        return shadowOf(this.settings).getNextStartedActivity();
    }

    private static MotionEvent event(long downTime, long time, int action, float[] xy) {
        // The array holds x,y pairs, so {x0, y0, x1, y1} gives two pointers with ids 0 and 1. An
        // odd last value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // No meta state, buttons, device, edge flags, source or flags; precision is 1 on both
        // axes.
        return MotionEvent.obtain(downTime, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /** One finger from y to y + dy on the home screen, taking that long. */
    private static void swipe(float dy, long duration) {
        float x = Launcher.workspace.getWidth() / 2f;
        float y = Launcher.workspace.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down at the centre, a move halfway at half the time, then up at the full distance. With
        // dy = -h/3 and 100 ms, the move lands at y - h/6 at 50 ms. A negative dy moves up.
        Launcher.workspace.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, new float[]{x, y}));
        Launcher.workspace.dispatchTouchEvent(event(down, down + duration / 2, MotionEvent.ACTION_MOVE, new float[]{x, y + dy / 2}));
        Launcher.workspace.dispatchTouchEvent(event(down, down + duration, MotionEvent.ACTION_UP, new float[]{x, y + dy}));
        ShadowLooper.idleMainLooper();
    }

    /** Two fingers from where they are to where they go on the home screen. */
    private static void twoFingers(float[] from, float[] to) {
        long down = SystemClock.uptimeMillis();
        Launcher.workspace.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, new float[]{from[0], from[1]}));
        // The second pointer goes down 10 ms after the first; its index 1 is shifted into the
        // pointer-index bits. From here on the events carry both pointers.
        Launcher.workspace.dispatchTouchEvent(event(down, down + 10,
                MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
        Launcher.workspace.dispatchTouchEvent(event(down, down + 100, MotionEvent.ACTION_MOVE, to));
        Launcher.workspace.dispatchTouchEvent(event(down, down + 110,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), to));
        // The final up carries only the first pointer, since the second has already lifted.
        Launcher.workspace.dispatchTouchEvent(event(down, down + 120, MotionEvent.ACTION_UP, new float[]{to[0], to[1]}));
        ShadowLooper.idleMainLooper();
    }

    private static void doubleTap() {
        float[] at = {Launcher.workspace.getWidth() / 2f, Launcher.workspace.getHeight() / 2f};
        long first = SystemClock.uptimeMillis();
        Launcher.workspace.dispatchTouchEvent(event(first, first, MotionEvent.ACTION_DOWN, at));
        // Advancing the clock gives the first tap a 50 ms press and a 100 ms gap before the
        // second. The second tap's down and up share one instant.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Launcher.workspace.dispatchTouchEvent(event(first, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        long second = SystemClock.uptimeMillis();
        Launcher.workspace.dispatchTouchEvent(event(second, second, MotionEvent.ACTION_DOWN, at));
        Launcher.workspace.dispatchTouchEvent(event(second, second, MotionEvent.ACTION_UP, at));
        ShadowLooper.idleMainLooper();
    }

    private String startedByLauncher() {
        Intent started = shadowOf(this.launcher).getNextStartedActivity();
        // Each call consumes one queued start. It gives the class name for an explicit intent, the
        // action otherwise, and null when nothing was started.
        return started == null ? null : started.getComponent() != null
                ? started.getComponent().getClassName() : started.getAction();
    }

    private BubbleTextView mailIcon() {
        // Relies on the mail app installed in setup showing at cell 0,0.
        return (BubbleTextView) Host.shownAt(0, 0);
    }

    private static int unreadCount(BubbleTextView icon) throws Exception {
        // The field is read by reflection, so renaming it breaks this test only when it runs.
        java.lang.reflect.Field count = BubbleTextView.class.getDeclaredField("unreadCount");
        count.setAccessible(true);
        return count.getInt(icon);
    }

    @Test
    public void gestureActionIsStoredAndTheHomeScreenRunsIt() {
        // Action 11 opens the app picker. The picked app is stored as "package;class;" under the
        // _string key.
        Preference swipeUp = chooseGesture("pref_guesture_swipe_up", 11);
        pickApp("Mail");
        assertEquals("11", prefString("pref_guesture_swipe_up"));
        assertEquals("com.example.mail;com.example.mail.Inbox;", prefString("pref_guesture_swipe_up_string"));
        assertEquals("Open an app: Mail", swipeUp.getSummary().toString());
        // A third of the height upward in 100 ms counts as a swipe up.
        swipe(-Launcher.workspace.getHeight() / 3f, 100);
        assertEquals("com.example.mail.Inbox", startedByLauncher());

        // with an action, a double tap runs it in place of opening the gesture settings
        assertEquals("Launcher settings", chooseGesture("pref_guesture_desktop_double_tap", 3).getSummary());
        doubleTap();
        assertEquals(LauncherSetting.class.getName(), startedByLauncher());
        // The double tap started exactly one activity, and nothing else was queued behind it.
        assertNull(startedByLauncher());
    }

    @Test
    public void eachGestureRunsOnlyItsOwnAction() {
        // Written straight to the preferences, bypassing the settings screen.
        SettingsPreferences.setStringPreference(this.launcher, "pref_guesture_swipe_down", "0");
        SettingsPreferences.setStringPreference(this.launcher, "pref_guesture_pinch_out", "3");
        SettingsPreferences.setStringPreference(this.launcher, "pref_guesture_pinch_in", "5");
        SettingsPreferences.setStringPreference(this.launcher, "pref_guesture_two_fingers_rotate_cw", "9");
        SettingsPreferences.setStringPreference(this.launcher, "pref_guesture_two_fingers_down", "10");
        SettingsPreferences.setStringPreference(this.launcher, "pref_guesture_long_press_menu_button", "3");
        float w = Launcher.workspace.getWidth();
        float h = Launcher.workspace.getHeight();

        // "nothing", and a slow drag that is no swipe
        swipe(h / 3f, 100);
        swipe(-h / 3f, 1000);
        assertNull(startedByLauncher());
        assertEquals(1, this.launcher.state);

        // Pinch out, with the fingers moving from 40/60% to 10/90% of the width: action 3.
        twoFingers(new float[]{w * 0.4f, h / 2, w * 0.6f, h / 2}, new float[]{w * 0.1f, h / 2, w * 0.9f, h / 2});
        assertEquals(LauncherSetting.class.getName(), startedByLauncher());
        // Pinch in, the reverse: action 5.
        twoFingers(new float[]{w * 0.1f, h / 2, w * 0.9f, h / 2}, new float[]{w * 0.4f, h / 2, w * 0.6f, h / 2});
        assertEquals(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS, startedByLauncher());
        // The horizontal pair turns into a vertical one, left finger to the top and right to the
        // bottom: a clockwise turn, action 9.
        twoFingers(new float[]{w * 0.3f, h / 2, w * 0.7f, h / 2}, new float[]{w / 2, h * 0.3f, w / 2, h * 0.7f});
        assertEquals(Intent.ACTION_CHOOSER, startedByLauncher());
        // Both fingers move down by 40% of the height: action 10.
        twoFingers(new float[]{w * 0.3f, h * 0.2f, w * 0.7f, h * 0.2f}, new float[]{w * 0.3f, h * 0.6f, w * 0.7f, h * 0.6f});
        assertEquals("com.briravia.lollipoplauncher.HideAppsShowActivity", startedByLauncher());

        // a long press on MENU runs its action, a short one still opens the menu
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        this.launcher.dispatchKeyEvent(down);
        // A repeat with FLAG_LONG_PRESS, as the system sends while MENU is held.
        this.launcher.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, SystemClock.uptimeMillis(), 1,
                KeyEvent.FLAG_LONG_PRESS));
        this.launcher.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        // Lets delayed work run, so a menu that would open late still shows up in the assert.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(LauncherSetting.class.getName(), startedByLauncher());
        assertFalse(this.launcher.menuShowing);
        this.launcher.dispatchKeyEvent(down);
        this.launcher.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(this.launcher.menuShowing);
    }

    @Test
    public void resetGesturesRestoresTheDefaults() {
        chooseGesture("pref_guesture_swipe_up", 0);
        Preference swipeDown = chooseGesture("pref_guesture_swipe_down", 9);
        assertEquals("Wallpapers", swipeDown.getSummary());
        tap("pref_screen_gestures", "pref_guesture_reset");
        // the default launcher style (2) swipes up to the drawer
        assertEquals(13, HomeGestures.getAction(this.settings, "pref_guesture_swipe_up"));
        assertEquals("Show the notifications", swipeDown.getSummary());
        swipe(-Launcher.workspace.getHeight() / 3f, 100);
        assertEquals(2, this.launcher.state);
    }

    @Test
    public void screenOffTogglesAskForThePermissionAndStayOffWhenRefused() {
        DevicePolicyManager dpm = (DevicePolicyManager) this.settings.getSystemService(DevicePolicyManager.class);
        CheckBoxPreference home = (CheckBoxPreference) tap("pref_screen_gestures",
                "pref_guesture_home_button_to_turn_off_screen");
        assertFalse(home.isChecked());
        // The dialog's positive button starts the device-admin request.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult asked = shadowOf(this.settings).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.intent.getAction());
        assertEquals(3101, asked.requestCode);
        // Refused: the checkbox and the preference stay off, and HOME doesn't lock the screen.
        shadowOf(this.settings).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(home.isChecked());
        assertFalse(prefBoolean("pref_guesture_home_button_to_turn_off_screen"));
        KeyguardManager keyguard = (KeyguardManager) this.launcher.getSystemService(KeyguardManager.class);
        this.launcher.processIntent(Host.home());
        assertFalse(keyguard.isKeyguardLocked());

        // granted: the option goes on, and the other one goes on at once
        tap("pref_screen_gestures", "pref_guesture_home_button_to_turn_off_screen");
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        asked = shadowOf(this.settings).getNextStartedActivityForResult();
        // The admin is made active before the OK result arrives, as the system would have done by
        // then.
        shadowOf(dpm).setActiveAdmin(ScreenOffAdminReceiver.getComponent(this.settings));
        shadowOf(this.settings).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(prefBoolean("pref_guesture_home_button_to_turn_off_screen"));
        this.launcher.processIntent(Host.home());
        assertTrue(keyguard.isKeyguardLocked());
        CheckBoxPreference doubleTap = (CheckBoxPreference) tap("pref_screen_gestures",
                "pref_guesture_desktop_double_tap_to_turn_off_screen");
        // Granting one screen-off option turned the other on too, with no second request.
        assertTrue(doubleTap.isChecked());
        assertNull(shadowOf(this.settings).getNextStartedActivityForResult());

        // both off again: the permission goes back
        tap("pref_screen_gestures", "pref_guesture_home_button_to_turn_off_screen");
        // The admin stays active while one screen-off option is still on. It is removed only when
        // both are off.
        assertTrue(dpm.isAdminActive(ScreenOffAdminReceiver.getComponent(this.settings)));
        tap("pref_screen_gestures", "pref_guesture_desktop_double_tap_to_turn_off_screen");
        assertFalse(dpm.isAdminActive(ScreenOffAdminReceiver.getComponent(this.settings)));

        // and the entry that gives it back turns both off
        shadowOf(dpm).setActiveAdmin(ScreenOffAdminReceiver.getComponent(this.settings));
        tap("pref_screen_gestures", "pref_guesture_home_button_to_turn_off_screen");
        tap("pref_screen_gestures", "pref_guesture_remove_lock_permission");
        assertFalse(home.isChecked());
        assertFalse(dpm.isAdminActive(ScreenOffAdminReceiver.getComponent(this.settings)));
    }

    @Test
    public void sidebarTileStoresTheChosenAppThatTheSidebarOpens() {
        Preference camera = tap("pref_screen_sidebar", "pref_sidebar_camera");
        pickApp("Clock");
        assertEquals("com.example.clock;com.example.clock.Alarms;", SettingsPreferences.getSidebarCamera(this.settings));
        assertEquals("Clock", camera.getSummary());
        assertEquals("The phone's own", this.settings.findPreference("pref_sidebar_clock").getSummary());

        tap("pref_screen_sidebar", "pref_sidebar_sync");
        // The most recent broadcast from the application.
        assertEquals("com.briravia.lollipoplauncher.ACTION_KKTOOL_RESET", shadowOf(this.settings.getApplication())
                .getBroadcastIntents().get(shadowOf(this.settings.getApplication()).getBroadcastIntents().size() - 1)
                .getAction());
        tap("pref_screen_sidebar", "pref_sidebar_refresh");
        // Refresh clears the stored app to "", and the summary goes back to the phone's own.
        assertEquals("", SettingsPreferences.getSidebarCamera(this.settings));
        assertEquals("The phone's own", camera.getSummary());
    }

    @Test
    public void notificationAccessAndUnreadBadges() throws Exception {
        CheckBoxPreference access = (CheckBoxPreference) tap("pref_screen_badges", "pref_more_enable_accessibility");
        assertFalse(access.isChecked());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, startedBySettings().getAction());
        Settings.Secure.putString(this.settings.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.briravia.lollipoplauncher/com.briravia.accessibility.NotificationAccessibilityService");
        // The checkbox reflects the secure setting only after the screen resumes.
        this.controller.pause().resume();
        assertTrue(access.isChecked());

        // the Gmail badge shows on the app picked for it
        tap("pref_screen_badges", "pref_more_unread_gmail_count_string");
        pickApp("Mail");
        assertTrue(((CheckBoxPreference) this.settings.findPreference("pref_more_unread_gmail_count")).isChecked());
        assertEquals("Mail", this.settings.findPreference("pref_more_unread_gmail_count_string").getSummary());
        NotificationAccessibilityService service = Robolectric.setupService(NotificationAccessibilityService.class);
        // Two notifications from the picked app give a count of 2 on its icon.
        for (int i = 0; i < 2; i++) {
            AccessibilityEvent posted = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            posted.setPackageName("com.example.mail");
            service.onAccessibilityEvent(posted);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(2, unreadCount(mailIcon()));
        // The app's window opening resets its count to 0.
        AccessibilityEvent opened = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        opened.setPackageName("com.example.mail");
        service.onAccessibilityEvent(opened);
        ShadowLooper.idleMainLooper();
        assertEquals(0, unreadCount(mailIcon()));
    }

    @Test
    public void appsWhoseBadgeIsOffAreNotCounted() {
        NotificationAccessibilityService service = Robolectric.setupService(NotificationAccessibilityService.class);
        AccessibilityEvent posted = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        // Not counted while its badge preference is off, then counted once it is on.
        posted.setPackageName("com.google.android.gm");
        service.onAccessibilityEvent(posted);
        assertEquals(0, NotificationAccessibilityService.getUnreadCount("com.google.android.gm"));
        PreferenceManager.getDefaultSharedPreferences(this.settings).edit()
                .putBoolean("pref_more_unread_gmail_count", true).commit();
        service.onAccessibilityEvent(posted);
        assertEquals(1, NotificationAccessibilityService.getUnreadCount("com.google.android.gm"));
        service.onUnbind(new Intent());
    }

    @Test
    public void helpTranslateFeedbackAndUpdateCheck() throws Exception {
        tap("pref_screen_help", "pref_help");
        Intent help = startedBySettings();
        // Extra 202 selects the help page; 204 further down selects the translation page.
        assertEquals(202, help.getIntExtra("switch_webview_select", 0));
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h2>Help</h2>"));

        tap("pref_screen_help", "pref_help_to_translate");
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(204, startedBySettings().getIntExtra("switch_webview_select", 0));

        tap("pref_screen_help", "pref_feedback");
        Intent mail = startedBySettings();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:support@launcher.example"), mail.getData());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Launcher feedback ("));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android: "));

        // A temporary served tree holding update/version.txt. Port 0 lets the server take a free
        // port.
        File served = Files.createTempDirectory("served").toFile();
        new File(served, "update").mkdirs();
        Files.write(new File(served, "update/version.txt").toPath(),
                "{\"version_code\": 2, \"version_name\": \"1.1\"}".getBytes(StandardCharsets.UTF_8));
        ConfigServer server = new ConfigServer(served, 0);
        System.setProperty("config.server", "http://localhost:" + server.port());
        try {
            tap("pref_screen_help", "pref_check_update");
            CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class, startedBySettings())
                    .setup().get();
            TextView status = (TextView) check.findViewById(R.id.update_status);
            // The check finishes off the main thread, so this waits for the status to leave
            // "Checking".
            Host.waitFor(() -> !status.getText().toString().startsWith("Checking"));
            assertEquals("Version 1.1 is out", status.getText().toString());
            check.findViewById(R.id.update_button).performClick();
            assertTrue(shadowOf(check).getNextStartedActivity().getDataString()
                    .endsWith("details?id=com.briravia.lollipoplauncher"));

            // Without the file the check fails, and the update button is hidden.
            new File(served, "update/version.txt").delete();
            check = Robolectric.buildActivity(CheckUpdateActivity.class, new Intent()).setup().get();
            TextView failed = (TextView) check.findViewById(R.id.update_status);
            Host.waitFor(() -> !failed.getText().toString().startsWith("Checking"));
            assertEquals("Could not check for updates", failed.getText().toString());
            assertEquals(View.GONE, check.findViewById(R.id.update_button).getVisibility());
        } finally {
            server.stop();
            System.clearProperty("config.server");
        }
    }

    @Test
    public void debugModeLogsAndMailsTheLog() throws Exception {
        CheckBoxPreference debug = (CheckBoxPreference) tap("pref_screen_help", "pref_help_to_debug");
        // The first tap turns logging on and shows a notice. The log file already holds the device
        // details.
        assertTrue(debug.isChecked());
        assertTrue(DebugUtils.isLogging());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        press(notice, AlertDialog.BUTTON_POSITIVE);
        String log = DebugUtils.getLogFilePath();
        assertTrue(new String(Files.readAllBytes(new File(log).toPath()), StandardCharsets.UTF_8).contains("Android: "));

        // The second tap stops logging and mails the log file as an attachment.
        tap("pref_screen_help", "pref_help_to_debug");
        Intent mail = startedBySettings();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Uri.fromFile(new File(log)), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(DebugUtils.isLogging());

        // on again: a new log, with its notice
        tap("pref_screen_help", "pref_help_to_debug");
        assertTrue(DebugUtils.isLogging());
        // A fresh notice, not the earlier dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != notice);
    }

    @Test
    public void importListsTheOtherLaunchers() {
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        // Registers another home activity with a label for the import list.
        shadowOf(this.settings.getPackageManager()).addActivityIfNotPresent(other).nonLocalizedLabel = "Other Home";
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(this.settings.getPackageManager()).addIntentFilterForActivity(other, home);
        tap("pref_screen_launcher", "pref_import_launcher");
        ListView list = (ListView) Host.findView(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Other Home", list.getAdapter().getItem(0).toString());
        // Cleared so the first Analytics entry comes from the click.
        ShadowLog.clear();
        list.performItemClick(null, 0, 0);
        assertEquals("clickImportLauncher: Other Home", ShadowLog.getLogsForTag("Analytics").get(0).msg);
    }

    @Test
    public void primeEntriesOpenTheStoreAndKeyChecksSayNotPremium() {
        tap("pref_screen_prime", "pref_prime_store");
        assertTrue(startedBySettings().getDataString().endsWith("details?id=com.briravia.lollipoplauncher.prokey"));
        // The first Button in the window, the store button on the Prime screen.
        Host.findView(this.settings.getWindow().getDecorView(), android.widget.Button.class).performClick();
        assertTrue(startedBySettings().getDataString().endsWith("details?id=com.briravia.lollipoplauncher.prokey"));

        CheckBoxPreference unlock = (CheckBoxPreference) tap("pref_screen_prime", "pref_prime_unlock");
        assertFalse(unlock.isChecked());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        CheckBoxPreference feature = (CheckBoxPreference) tap("pref_screen_prime", "pref_prime_feature");
        ShadowLooper.idleMainLooper();
        assertFalse(feature.isChecked());
        // Not premium: handleProPreference takes the change and unchecks the box.
        CheckBoxPreference swipeLeft = new CheckBoxPreference(this.settings);
        swipeLeft.setChecked(true);
        assertTrue(LauncherSetting.handleProPreference(this.settings, swipeLeft));
        assertFalse(swipeLeft.isChecked());
    }

    @Test
    public void theKeyAppUnlocksPrime() throws Exception {
        PackageManager pm = this.settings.getPackageManager();
        android.content.pm.PackageInfo key = new android.content.pm.PackageInfo();
        key.packageName = "com.briravia.lollipoplauncher.prokey";
        key.applicationInfo = new android.content.pm.ApplicationInfo();
        key.applicationInfo.packageName = key.packageName;
        // The key app and the launcher share one signature. This is what the Prime check compares.
        Signature signature = new Signature("cafe");
        key.signatures = new Signature[]{signature};
        shadowOf(pm).installPackage(key);
        shadowOf(pm).getInternalMutablePackageInfo(this.settings.getPackageName()).signatures = new Signature[]{signature};

        CheckBoxPreference check = (CheckBoxPreference) tap("pref_screen_prime", "pref_prime_check");
        assertTrue(check.isChecked());
        CheckBoxPreference unlock = (CheckBoxPreference) tap("pref_screen_prime", "pref_prime_unlock");
        assertTrue(unlock.isChecked());
        assertFalse(check.isChecked());
        CheckBoxPreference feature = (CheckBoxPreference) tap("pref_screen_prime", "pref_prime_feature");
        ShadowLooper.idleMainLooper();
        assertTrue(feature.isChecked());
    }

    @Test
    public void defaultLauncherExitAndRestart() {
        tap("pref_screen_launcher", "pref_default_launcher");
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent chooser = startedBySettings();
        assertTrue(LauncherSetting.isDefaultLauncher(this.settings));
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));

        tap("pref_screen_launcher", "pref_exit_launcher");
        assertTrue(startedBySettings().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(this.settings.isFinishing());
        ShadowLooper.idleMainLooper();
        // Exit starts the home chooser and finishes settings. After idling, the launcher finishes
        // too.
        assertTrue(this.launcher.isFinishing());

        tap("pref_screen_launcher", "pref_restart_launcher");
        // Restart kills the launcher's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void googleNowSwitchFromTheSidebarScreensTurnsEndlessScrollingOff() {
        CheckBoxPreference endless = (CheckBoxPreference) tap("pref_screen_gestures",
                "pref_destop_enable_infinite_scrolling");
        assertTrue(endless.isChecked());
        // The sidebar's switch turns swipe-left on. It also turns endless scrolling off, in both
        // the checkbox and the stored preference.
        this.settings.sendBroadcast(new Intent(LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW)
                .putExtra("extra_boolean", true));
        ShadowLooper.idleMainLooper();
        assertTrue(((CheckBoxPreference) this.settings.findPreference("pref_enable_allow_swipe_left")).isChecked());
        assertFalse(endless.isChecked());
        assertFalse(prefBoolean("pref_destop_enable_infinite_scrolling"));
    }
}
