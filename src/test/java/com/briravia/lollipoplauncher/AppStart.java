package com.briravia.lollipoplauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): the host's part. It installs the apps of -Dstart.apps, stores
 * the home-screen items of -Dstart.items, then sends HOME (or starts -Dstart.component with
 * -Dstart.action and -Dstart.extras), prints the views shown and writes target/start.png.
 * -Dstart.install and -Dstart.uninstall then change apps as the device would, with its package
 * broadcasts. -Dstart.click taps the view with that text and prints what it started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static String[] list(String property) {
        String value = System.getProperty(property, "");
        return value.isEmpty() ? new String[0] : value.split(";");
    }

    @Test
    public void start() throws Exception {
        for (String app : list("start.apps")) {
            String[] f = app.split("/");
            Host.installApp(f[0], f[1], f[2]);
        }
        for (String item : list("start.items")) {
            // package/activity:screen:cellX:cellY, screen "dock" for the dock
            String[] f = item.split(":");
            ComponentName component = ComponentName.unflattenFromString(f[0]);
            boolean dock = f[1].equals("dock");
            LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(),
                    new ShortcutInfo(component, new IconCache(RuntimeEnvironment.getApplication())),
                    dock ? -101L : -100L, dock ? 0L : Long.parseLong(f[1]),
                    Integer.parseInt(f[2]), Integer.parseInt(f[3]));
        }
        String component = System.getProperty("start.component");
        Intent intent = component == null ? Host.home() : new Intent(System.getProperty("start.action"))
                .setComponent(ComponentName.unflattenFromString(component));
        for (String extra : list("start.extras")) {
            String[] f = extra.split("=", 2);
            intent.putExtra(f[0], f[1]);
        }
        Activity activity = null;
        if (component == null) {
            activity = Host.start(intent).get();
        } else {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (Service.class.isAssignableFrom(cls)) {
                Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
                System.out.println("started service " + cls.getName());
            } else {
                activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().visible().get();
            }
        }
        pass(1500);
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
        pass(3000);
        if (activity == null) {
            return;
        }
        if (activity instanceof Launcher) {
            StringBuilder apps = new StringBuilder();
            for (AppInfo app : ((Launcher) activity).model.allAppsList.data) {
                apps.append(" \"").append(app.title).append('"');
            }
            System.out.println("app list:" + apps);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("shows " + activity.getClass().getName());
        print(root, "");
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
        String click = System.getProperty("start.click");
        if (click != null) {
            findByText(root, click).performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("tapped '" + click + "', started: " + shadowOf(activity).getNextStartedActivity());
        }
    }

    /** The device's time passes, and its background threads run alongside. */
    private static void pass(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 10; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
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
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
