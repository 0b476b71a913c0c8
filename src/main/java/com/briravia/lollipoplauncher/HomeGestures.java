package com.briravia.lollipoplauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.AppUtils;

import java.net.URISyntaxException;

/**
 * The home screen's gestures: a quick swipe up or down, a pinch in or out, two fingers moved up
 * or down or turned, and a double tap run the action that the gesture settings store under the
 * gesture's key (R.array.gesture_action_entries; 11 opens the app of "key_string", 12 the
 * shortcut of "key_shortcut_intent"); a swipe up that starts on an icon with its own gesture opens
 * the app chosen for the icon instead. The Workspace hands it every touch.
 */
final class HomeGestures extends GestureDetector.SimpleOnGestureListener {
    /** The gesture keys, in the order of the gesture settings. */
    static final String[] KEYS = {"pref_guesture_swipe_up", "pref_guesture_swipe_down", "pref_guesture_pinch_in",
            "pref_guesture_pinch_out", "pref_guesture_desktop_double_tap", "pref_guesture_long_press_menu_button",
            "pref_guesture_two_fingers_up", "pref_guesture_two_fingers_down", "pref_guesture_two_fingers_rotate_ccw",
            "pref_guesture_two_fingers_rotate_cw"};
    /**
     * 0 is also what keys read straight from shared preferences give when unset.
     */
    static final int ACTION_NONE = 0;
    static final int ACTION_APP = 11;
    static final int ACTION_SHORTCUT = 12;

    private final Workspace workspace;
    private final GestureDetector detector;
    private float downX;
    private float downY;
    private boolean twoFingers;
    /** The app that a swipe up opens on the icon the finger came down on (item menu entry 107), or null. */
    private String itemGesture;
    /** x and y of the two fingers when the second came down, and where they were last. */
    private float[] startPoints;
    private float[] lastPoints;

    HomeGestures(Workspace workspace) {
        this.workspace = workspace;
        this.detector = new GestureDetector(workspace.getContext(), this);
    }

    /** The action stored for the gesture, with the defaults that SettingsPreferences gives. */
    static int getAction(Context context, String key) {
        if (key.equals("pref_guesture_swipe_up")) {
            return SettingsPreferences.getSwipeUpGesture(context);
        }
        if (key.equals("pref_guesture_swipe_down")) {
            return SettingsPreferences.getSwipeDownGesture(context);
        }
        // Stored as a string; a non-numeric value makes parseInt throw, and every call reads it
        // again.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(key, "0"));
    }

    void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                this.twoFingers = false;
                // Looked up at the down, so a swipe up opens the app of the icon it started on,
                // not where it ended.
                this.itemGesture = itemGestureAt(ev.getX(), ev.getY());
                // with an action for it, a double tap runs that in place of WorkspaceDoubleTapListener's
                this.workspace.doubleTapEnabled = getAction(this.workspace.getContext(),
                        "pref_guesture_desktop_double_tap") == ACTION_NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a two-finger gesture; a third one leaves the start
                // points as they were.
                if (ev.getPointerCount() == 2) {
                    this.twoFingers = true;
                    this.startPoints = points(ev);
                    this.lastPoints = this.startPoints;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with any other count than two keep the last two-finger points.
                if (this.startPoints != null && ev.getPointerCount() == 2) {
                    this.lastPoints = points(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Judged once, as one of two fingers lifts, from the points it still reports;
                // clearing startPoints stops a second judgement.
                if (this.startPoints != null && ev.getPointerCount() == 2) {
                    this.lastPoints = points(ev);
                    onTwoFingers();
                    this.startPoints = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Negative dy is a swipe up, since y grows downwards.
                float dy = ev.getY() - this.downY;
                // The swipe must travel over a fifth of the workspace height, twice its sideways
                // travel, and end before a long press; on a 1600-pixel workspace that is over 320
                // pixels.
                if (!this.twoFingers && Math.abs(dy) > this.workspace.getHeight() / 5f
                        && Math.abs(dy) > 2 * Math.abs(ev.getX() - this.downX)
                        && ev.getEventTime() - ev.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                    // Only a swipe up uses the icon's own app; a swipe down on an icon runs the
                    // swipe-down action.
                    if (dy < 0 && this.itemGesture != null) {
                        // The stored value must be a flattened component name; otherwise
                        // unflattenFromString returns null and the next line throws.
                        ComponentName app = ComponentName.unflattenFromString(this.itemGesture);
                        AppUtils.launchActivity(Workspace.launcher, app.getPackageName(), app.getClassName());
                    } else {
                        run(Workspace.launcher, dy < 0 ? "pref_guesture_swipe_up" : "pref_guesture_swipe_down");
                    }
                }
                break;
        }
        // Every event also reaches the GestureDetector, which calls onDoubleTap.
        this.detector.onTouchEvent(ev);
    }

    /** The app stored for the item under the point of the current page, as Launcher.openGestureEditor stores it. */
    private String itemGestureAt(float x, float y) {
        CellLayout page = this.workspace.getCurrentCellLayout();
        Rect rect = new Rect();
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            Object tag = page.getChildAt(i).getTag();
            page.getChildAt(i).getHitRect(rect);
            // Hit rects are in page coordinates, so the point is shifted by the workspace scroll
            // and the page's offset; the first child hit in child order wins.
            if (tag instanceof ItemInfo && rect.contains((int) x + this.workspace.getScrollX() - page.getLeft(),
                    (int) y - page.getTop())) {
                // Keyed by the item's id; null when the item has no gesture of its own.
                return PreferenceManager.getDefaultSharedPreferences(this.workspace.getContext())
                        .getString("item_gesture_" + ((ItemInfo) tag).id, null);
            }
        }
        return null;
    }

    private static float[] points(MotionEvent ev) {
        // The first two pointers by index, as x0, y0, x1, y1.
        return new float[]{ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1)};
    }

    /** Which two-finger gesture the fingers made: pinch, turn, or a move up or down. */
    private void onTwoFingers() {
        float[] a = this.startPoints;
        float[] b = this.lastPoints;
        // Finger distance now over distance at the start, which is taken as at least 1 so fingers
        // on one point do not divide by zero; 100 down to 60 pixels gives 0.6, a pinch in.
        double span = Math.hypot(b[2] - b[0], b[3] - b[1]) / Math.max(1.0, Math.hypot(a[2] - a[0], a[3] - a[1]));
        double turn = Math.toDegrees(Math.atan2(b[3] - b[1], b[2] - b[0]) - Math.atan2(a[3] - a[1], a[2] - a[0]));
        // Brings the angle into -180 to 180: a turn of 350 becomes (890 % 360) - 180 = -10.
        turn = (turn + 540) % 360 - 180;
        // Mean vertical travel of the two fingers; negative is upwards.
        float moved = (b[1] + b[3] - a[1] - a[3]) / 2;
        // Checked in order, pinch, then turn, then move, so only the first match runs; if none
        // matches, nothing runs.
        if (span < 0.7) {
            run(Workspace.launcher, "pref_guesture_pinch_in");
        } else if (span > 1.4) {
            run(Workspace.launcher, "pref_guesture_pinch_out");
        } else if (Math.abs(turn) > 45) {
            // y grows downwards: a growing angle turns clockwise
            run(Workspace.launcher, turn > 0 ? "pref_guesture_two_fingers_rotate_cw" : "pref_guesture_two_fingers_rotate_ccw");
        } else if (Math.abs(moved) > this.workspace.getHeight() / 5f) {
            run(Workspace.launcher, moved < 0 ? "pref_guesture_two_fingers_up" : "pref_guesture_two_fingers_down");
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // doubleTapEnabled is false when a double tap action is set, as checked at the last down.
        if (!this.workspace.doubleTapEnabled) {
            run(Workspace.launcher, "pref_guesture_desktop_double_tap");
        }
        return true;
    }

    /** Runs the action stored for the gesture. */
    static void run(Launcher launcher, String key) {
        // An action number with no case falls to default and does nothing.
        switch (getAction(launcher, key)) {
            case 1:
                expandNotifications(launcher);
                break;
            case 2:
                launcher.showMenu();
                break;
            case 3:
                launcher.openLauncherSettings();
                break;
            case 4:
                launcher.enterEditMode();
                break;
            case 5:
                Launcher.openAppManager(launcher);
                break;
            case 6:
                Launcher.workspace.turnOffScreen();
                break;
            case 7:
                Launcher.workspace.snapToPage(launcher.getHomePage());
                break;
            case 8:
                Launcher.workspace.searchRequestListener.startSearch();
                break;
            case 9:
                launcher.openWallpaperPicker();
                break;
            case 10:
                launcher.startHideApps();
                break;
            case ACTION_APP:
                // Stored as "package;class"; a value without ';' makes parts[1] throw.
                String app = SettingsPreferences.getActionForKey(launcher, key + "_string");
                if (app != null) {
                    String[] parts = app.split(";");
                    AppUtils.launchActivity(launcher, parts[0], parts[1]);
                }
                break;
            case ACTION_SHORTCUT:
                try {
                    // A stored URI that does not parse ends in an IllegalStateException.
                    ActivityStarter.start(launcher, Intent.parseUri(SettingsPreferences.getShortcutIntent(launcher, key), 0));
                } catch (URISyntaxException e) {
                    throw new IllegalStateException(e);
                }
                break;
            case 13:
                launcher.showAllApps(true, LauncherTab.Applications, false);
                break;
            default:
                break;
        }
    }

    /** Pulls the notifications down, where the device lets the launcher (EXPAND_STATUS_BAR). */
    private static void expandNotifications(Context context) {
        try {
            // Reached by reflection; any failure, a missing method or a refused permission, is
            // swallowed and nothing opens.
            Object statusBar = context.getSystemService("statusbar");
            Class.forName("android.app.StatusBarManager").getMethod("expandNotificationsPanel").invoke(statusBar);
        } catch (Exception e) {
            // not on this device
        }
    }
}
