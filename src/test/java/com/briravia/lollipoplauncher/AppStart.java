package com.briravia.lollipoplauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briravia.lollipoplauncher.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): the host's part. It installs the apps of -Dstart.apps, stores
 * the home-screen items of -Dstart.items, then sends HOME (or starts -Dstart.component with
 * -Dstart.action and -Dstart.extras), prints the views shown and writes target/start.png.
 * -Dstart.install and -Dstart.uninstall then change apps as the device would, with its package
 * broadcasts. -Dstart.widgets adds app widget providers, -Dstart.drop drops items on the home
 * screen, -Dstart.menu presses MENU, -Dstart.click taps the view with that text, -Dstart.doubletap taps the home screen
 * twice, -Dstart.swiperight swipes it to the right, -Dstart.swipeup swipes up from the view with that text, -Dstart.longpress long-presses an item and -Dstart.menuitem chooses from its menu, and
 * -Dstart.back presses BACK; what they start is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class AppStart {
    private static String[] list(String property) {
        String value = System.getProperty(property, "");
        return value.isEmpty() ? new String[0] : value.split(";");
    }

    @Test
    public void start() throws Exception {
        String stored = System.getProperty("start.prefs", "");
        // a ';' that a key= follows parts them, so a list of "package;" keeps its last ';' (pref_hide_apps)
        for (String pref : stored.isEmpty() ? new String[0] : stored.split(";(?=[^;=]+=)")) {
            // the app's settings: true or false as a switch, a whole number as an int, else text
            String[] f = pref.split("=", 2);
            android.content.SharedPreferences.Editor prefs = android.preference.PreferenceManager
                    .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
            if (f[1].matches("true|false")) {
                prefs.putBoolean(f[0], Boolean.parseBoolean(f[1]));
            } else if (f[1].matches("-?\\d+")) {
                prefs.putInt(f[0], Integer.parseInt(f[1]));
            } else {
                prefs.putString(f[0], f[1]);
            }
            prefs.commit();
        }
        // the device's Play services, whose advertising id the ad service asks for
        Host.installAdIdService();
        for (String app : list("start.apps")) {
            String[] f = app.split("/");
            Host.installApp(f[0], f[1], f[2]);
        }
        HashMap<String, Long> folders = new HashMap<String, Long>();
        for (String item : list("start.items")) {
            // package/activity:screen:cellX:cellY, screen "dock" for the dock or a folder's title;
            // a title in place of package/activity makes that folder
            String[] f = item.split(":");
            ItemInfo info;
            if (f[0].contains("/")) {
                info = new ShortcutInfo(ComponentName.unflattenFromString(f[0]),
                        new IconCache(RuntimeEnvironment.getApplication()));
            } else {
                info = new FolderInfo();
                ((FolderInfo) info).title = f[0];
            }
            long container = f[1].equals("dock") ? -101L : folders.containsKey(f[1]) ? folders.get(f[1]) : -100L;
            LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(), info, container,
                    container == -100L ? Long.parseLong(f[1]) : 0L, Integer.parseInt(f[2]), Integer.parseInt(f[3]));
            if (info instanceof FolderInfo) {
                folders.put(f[0], info.id);
            }
        }
        String component = System.getProperty("start.component");
        Intent intent = component == null ? Host.home() : new Intent(System.getProperty("start.action"))
                .setComponent(ComponentName.unflattenFromString(component));
        // the extras go with the broadcast, where one is sent, else with the start
        Intent broadcast = System.getProperty("start.broadcast") == null ? null
                : new Intent(System.getProperty("start.broadcast"));
        for (String extra : list("start.extras")) {
            // a whole number goes as an int extra, true or false as a boolean, anything else as a string
            String[] f = extra.split("=", 2);
            if (f[1].matches("true|false")) {
                (broadcast != null ? broadcast : intent).putExtra(f[0], Boolean.parseBoolean(f[1]));
            } else if (f[1].matches("-?\\d+")) {
                (broadcast != null ? broadcast : intent).putExtra(f[0], Integer.parseInt(f[1]));
            } else {
                (broadcast != null ? broadcast : intent).putExtra(f[0], f[1]);
            }
        }
        Activity activity = null;
        org.robolectric.android.controller.ActivityController<? extends Activity> home = null;
        if (component == null) {
            home = Host.start(intent);
            activity = home.get();
        } else {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (Service.class.isAssignableFrom(cls)) {
                Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
                System.out.println("started service " + cls.getName());
                pass(1500);
                for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    System.out.println("broadcast: " + sent.getAction());
                }
                printStored();
                for (android.app.Notification n : shadowOf((android.app.NotificationManager) RuntimeEnvironment
                        .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    System.out.println("notification: " + RuntimeEnvironment.getApplication().getResources()
                            .getResourceEntryName(n.contentView.getLayoutId()));
                }
            } else {
                activity = Host.show(cls.asSubclass(Activity.class), intent).get();
            }
        }
        pass(1500);
        if (broadcast != null) {
            RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
            System.out.println("sent " + broadcast.getAction());
            pass(1500);
        }
        // the device installs, updates (a known package) and removes apps, and says so
        for (String app : list("start.install")) {
            String[] f = app.split("/");
            boolean known = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(f[0]) != null;
            Host.installApp(f[0], f[1], f[2]);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                    Uri.parse("package:" + f[0])).putExtra(Intent.EXTRA_REPLACING, known));
        }
        for (String pkg : list("start.uninstall")) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(pkg);
            Host.sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
        }
        // without an activity, the window that a service shows over the screen last (the sidebar
        // everywhere's overlay) takes the steps below
        java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
        if (activity == null && windows.isEmpty()) {
            pass(3000);
            return;
        }
        View root = activity != null ? activity.getWindow().getDecorView() : windows.get(windows.size() - 1);
        for (String provider : list("start.widgets")) {
            // package/provider[/configure activity]: an app widget provider the device has
            String[] f = provider.split("/");
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(f[0], f[1]);
            info.configure = f.length > 2 ? new ComponentName(f[0], f[2]) : null;
            info.resizeMode = AppWidgetProviderInfo.RESIZE_BOTH;
            shadowOf(AppWidgetManager.getInstance(activity)).addInstalledProvider(info);
            shadowOf(AppWidgetManager.getInstance(activity)).setAllowedToBindAppWidgets(true);
        }
        for (String drop : list("start.drop")) {
            drop((Launcher) activity, drop);
        }
        if (System.getProperty("start.menu") != null) {
            activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            pass(300);
        }
        for (String click : list("start.click")) {
            // the tap lands on the view with that text (in the window, or in a dialog over it), on
            // the row of a list that holds it, or on the one around it that takes taps
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            View tapped = findByText(root, click);
            if (tapped == null && dialog != null && dialog.isShowing()) {
                tapped = findByText(dialog.getWindow().getDecorView(), click);
            }
            View row = tapped;
            while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
                row = (View) row.getParent();
            }
            // a view of a row that takes taps itself (the sidebar's buttons), or a row with its own
            // listener (the drawer's cells), gets the tap; else the list takes it as a row's
            if (row.getParent() instanceof android.widget.AdapterView && !tapped.isClickable() && !row.hasOnClickListeners()) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else {
                while (!tapped.isClickable()) {
                    tapped = (View) tapped.getParent();
                }
                tapped.performClick();
            }
            pass(500);
        }
        String longPress = System.getProperty("start.longpress");
        if (longPress != null) {
            // a long press on the item with that text, and the finger lifts where it is
            View item = findByText(root, longPress);
            while (!item.isLongClickable()) {
                item = (View) item.getParent();
            }
            item.performLongClick();
            android.graphics.Rect rect = new android.graphics.Rect();
            ((Launcher) activity).dragLayer.getDescendantRectRelativeToSelf(item, rect);
            long now = SystemClock.uptimeMillis();
            MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0);
            ((Launcher) activity).dragLayer.dispatchTouchEvent(up);
            pass(300);
            ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            System.out.println("item menu of '" + longPress + "':");
            print(menu, "  ");
            String entry = System.getProperty("start.menuitem");
            if (entry != null) {
                findByText(menu, entry).performClick();
                pass(300);
            }
        }
        if (System.getProperty("start.doubletap") != null) {
            // two taps on the home screen, 150 ms apart
            for (int i = 0; i < 2; i++) {
                long down = SystemClock.uptimeMillis();
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, 200f, 0);
                    root.dispatchTouchEvent(ev);
                    ev.recycle();
                    ShadowLooper.idleMainLooper(i == 0 ? 75 : 0, TimeUnit.MILLISECONDS);
                }
            }
        }
        if (System.getProperty("start.swiperight") != null || System.getProperty("start.edgeswipe") != null) {
            // a finger moves right across the home screen, from its left edge for edgeswipe;
            // start.swiperight=2 swipes again once the launcher is back from what the first opened
            float from = System.getProperty("start.edgeswipe") != null ? 10f : 50f;
            for (int n = "2".equals(System.getProperty("start.swiperight")) ? 2 : 1; n > 0; n--) {
                long down = SystemClock.uptimeMillis();
                int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
                for (int i = 0; i < actions.length; i++) {
                    MotionEvent ev = MotionEvent.obtain(down, down + 20 * i, actions[i], from + i * 200f, 400f, 0);
                    root.dispatchTouchEvent(ev);
                    ev.recycle();
                }
                if (n > 1) {
                    pass(500);
                    System.out.println("started: " + shadowOf(activity).getNextStartedActivity());
                    home.pause().stop().restart().resume();
                    pass(500);
                }
            }
        }
        String swipeUp = System.getProperty("start.swipeup");
        if (swipeUp != null) {
            // a finger moves quickly up the home screen from the view with that text, or its middle
            View from = findByText(root, swipeUp);
            int[] at = {root.getWidth() / 2, root.getHeight() / 2};
            if (from != null) {
                from.getLocationInWindow(at);
                at[0] += from.getWidth() / 2;
                at[1] += from.getHeight() / 2;
            }
            long down = SystemClock.uptimeMillis();
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < actions.length; i++) {
                MotionEvent ev = MotionEvent.obtain(down, down + 50 * i, actions[i], at[0], at[1] - i * 150f, 0);
                root.dispatchTouchEvent(ev);
                ev.recycle();
            }
        }
        if (System.getProperty("start.back") != null) {
            activity.onBackPressed();
        }
        pass(3000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started);
        }
        printStored();
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (activity instanceof Launcher) {
            StringBuilder apps = new StringBuilder();
            for (AppInfo app : ((Launcher) activity).model.allAppsList.data) {
                apps.append(" \"").append(app.title).append('"');
            }
            System.out.println("app list:" + apps);
        }
        System.out.println("shows " + (activity != null ? activity : root).getClass().getName());
        print(root, "");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("over it a dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // the device's wallpaper shows through the launcher's window: here a plain dark one
        canvas.drawColor(0xFF37474F);
        root.draw(canvas);
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved to " + png.getAbsolutePath());
    }

    /**
     * Drops on the current page, as a drag from the app list or the edit panel ends:
     * app:package/activity@x,y, widget:package/provider@x,y,spanX,spanY or
     * custom:typeId@x,y,spanX,spanY.
     */
    private static void drop(Launcher launcher, String drop) {
        String[] f = drop.split("[:@,]");
        PendingAddItemInfo item;
        if (f[0].equals("app")) {
            item = new PendingAddItemInfo();
            item.itemType = 1;
            item.componentName = ComponentName.unflattenFromString(f[1]);
        } else if (f[0].equals("widget")) {
            item = new LauncherAppWidgetInfo(ComponentName.unflattenFromString(f[1]));
        } else {
            item = new CustomWidgetItemInfo(new CustomWidgetSpec(Integer.parseInt(f[1]), 5));
        }
        item.spanX = f.length > 4 ? Integer.parseInt(f[4]) : 1;
        item.spanY = f.length > 5 ? Integer.parseInt(f[5]) : 1;
        Host.drop(launcher, item, Integer.parseInt(f[2]), Integer.parseInt(f[3]));
    }

    /** The files that the app keeps on the device's shared storage. */
    private static void printStored() throws java.io.IOException {
        File stored = new File(StoragePaths.getBasePath());
        if (stored.exists()) {
            Files.walk(stored.toPath()).filter(Files::isRegularFile).forEach(path ->
                    System.out.println("stored: " + path + " (" + path.toFile().length() + " bytes)"));
        }
    }

    /** The device's time passes, its background threads run alongside, and it runs the services that the app starts. */
    private static void pass(int millis) throws Exception {
        for (int i = 0; i < millis / 10; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                // its own (another app's service, as Play services' advertising id, answers a binding)
                android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveService(started, 0);
                if (info != null) {
                    Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), started)
                            .create().startCommand(0, 1);
                    System.out.println("the app started service " + info.serviceInfo.name);
                }
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // a resource id has its package in the top byte; others are set in code (an item's id)
        String id = view.getId() == View.NO_ID ? "" : (view.getId() & 0xff000000) == 0 ? "" + view.getId()
                : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static View findByText(View view, String text) {
        if (view.isShown() && (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
