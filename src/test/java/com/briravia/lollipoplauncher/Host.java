package com.briravia.lollipoplauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.View;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The device's part: installs apps in the package manager and starts activities as the
 * manifest declares them.
 */
final class Host {
    /**
     * Only static helpers; there are no instances.
     */
    private Host() {
    }

    /** Installs a launchable activity with the given label; an installed one takes the label. */
    static ComponentName installApp(String pkg, String cls, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, cls);
        // An already installed component gives back its existing ActivityInfo, so a second call
        // relabels it rather than adding a second entry.
        ActivityInfo info = pm.addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        // Both the activity's and the application's label are set, so the app shows this label
        // whichever of the two a lookup reads.
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN and LAUNCHER filter makes the activity show up in a query for launchable apps;
        // without it the app is installed but unlisted.
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    /** The device's advertising id service, as Play services answer its two calls. */
    static void installAdIdService() {
        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = "com.google.android.gms";
        // The Play services package is installed as well, since the bind registration below does
        // not install it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        android.os.Binder binder = new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
                // enforceInterface throws when the caller wrote another interface token, so only
                // calls on this interface get the replies below.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                // Code 1 gets the string "ad-id-1"; every other code gets the int 0.
                if (code == 1) {
                    reply.writeString("ad-id-1");
                } else {
                    reply.writeInt(0);
                }
                // Returning true reports the transaction as handled, so the caller reads the
                // reply.
                return true;
            }
        };
        // Only a bind whose intent matches this action and package receives this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), binder);
    }

    /** Builds the activity that the intent resolves to, as {@link #show} does. */
    static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // resolveActivity gives null when no installed activity matches the intent.
        if (info == null) {
            throw new IllegalStateException("nothing answers " + intent);
        }
        // The class is loaded by the resolved name, so it must exist on the test classpath; a
        // component only installed through installApp throws ClassNotFoundException here.
        return show(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
    }

    /** Builds the activity as the device starts it: created, started, resumed, visible, its first frame drawn. */
    static ActivityController<? extends Activity> show(Class<? extends Activity> cls, Intent intent) {
        // setup() runs create, start and resume; visible() attaches the window so the views get
        // measured and laid out.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().visible();
        // the device draws the window's first frame
        controller.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        return controller;
    }

    /** Lets the main looper run, 10 ms at a time, until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s of looper time. The idle advances the main
        // looper's clock; the sleep gives background threads real time to post their results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checked again after the loop, so a condition that turns true in the last round still
        // passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The package broadcast that the device sends when a package is added, changed or removed. */
    static void sendPackageBroadcast(String action, String pkg) {
        // The package name goes in a package: URI as the intent's data.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
    }

    /** Drops the item on the cell of the current page, as a drag that ends there does. */
    static void drop(Launcher launcher, Object item, int cellX, int cellY) {
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(Launcher.workspace.getCurrentPage());
        Rect rect = new Rect();
        launcher.dragLayer.getDescendantRectRelativeToSelf(page, rect);
        DragObject d = new DragObject();
        d.dragInfo = item;
        // The drop point is the centre of the cell: with rect.left 0, cell width 100 and cellX 2,
        // x is 250.
        d.x = rect.left + cellX * page.getCellWidth() + page.getCellWidth() / 2;
        d.y = rect.top + cellY * page.getCellHeight() + page.getCellHeight() / 2;
        // A refused drop changes nothing, but the looper still idles below.
        if (Launcher.workspace.acceptDrop(d)) {
            Launcher.workspace.onDrop(d);
        }
        // Work posted by the drop runs before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /** The view on the cell of the current page, or null. */
    static View shownAt(int cellX, int cellY) {
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(Launcher.workspace.getCurrentPage());
        // Matching is on the view's own cellX and cellY, so a view spanning several cells is found
        // only at its top-left cell.
        for (int i = 0; i < page.getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) page.getChildAt(i).getLayoutParams();
            if (lp.cellX == cellX && lp.cellY == cellY) {
                return page.getChildAt(i);
            }
        }
        return null;
    }

    /** The stored item on the cell of the current page, or null. */
    static ItemInfo storedAt(int cellX, int cellY) {
        // The stored items are read afresh, so this reflects what was saved, not what is shown.
        for (ItemInfo item : LauncherModel.loadWorkspaceItems(RuntimeEnvironment.getApplication())) {
            // Only items with container -100 on the current page index count; items in any other
            // container, such as a folder's id, are skipped.
            if (item.container == -100L && item.screen == Launcher.workspace.getCurrentPage()
                    && item.cellX == cellX && item.cellY == cellY) {
                return item;
            }
        }
        return null;
    }

    /** The shown text view under the view whose text starts with that text, or null. */
    static View findShown(View view, String text) {
        // isShown needs the view and all its ancestors visible, so hidden views with the same text
        // are passed over. Matching is by prefix: "Mail" also matches "Mail 2".
        if (view instanceof android.widget.TextView && view.isShown()
                && ((android.widget.TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        // Depth first in child order; the first match wins.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = findShown(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the class under the view, or null. */
    static View findView(View view, Class<?> cls) {
        // isInstance also matches subclasses, and the view itself is checked before its children.
        if (cls.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = findView(((android.view.ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The HOME intent, as the device sends it. */
    static Intent home() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    /** Opens the settings' nested screen from the root, as a tap on its row does. */
    static PreferenceScreen openScreen(PreferenceActivity settings, String screenKey) {
        PreferenceScreen root = settings.getPreferenceScreen();
        PreferenceScreen screen = (PreferenceScreen) settings.findPreference(screenKey);
        // The nested screen opens as a dialog; the tap is skipped while that dialog already shows,
        // so repeated calls open it only once.
        if (screen.getDialog() == null || !screen.getDialog().isShowing()) {
            root.onItemClick(null, null, position(root, screen), 0);
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    /** Taps the preference on its nested screen. */
    static Preference tapPreference(PreferenceActivity settings, String screenKey, String key) {
        PreferenceScreen screen = openScreen(settings, screenKey);
        Preference preference = settings.findPreference(key);
        screen.onItemClick(null, null, position(screen, preference), 0);
        ShadowLooper.idleMainLooper();
        return preference;
    }

    /**
     * The row is found by identity in the screen's root adapter; a preference not listed there
     * fails the test.
     */
    private static int position(PreferenceScreen screen, Preference preference) {
        android.widget.ListAdapter adapter = screen.getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                return i;
            }
        }
        throw new AssertionError(preference.getKey() + " not listed");
    }

    /**
     * The home screen with the app on its first page (Clock installed too), once its apps have
     * loaded, and the settings screen started over it.
     */
    static ActivityController<LauncherSetting> startHomeAndSettings(ComponentName app) throws Exception {
        installApp("com.example.clock", "com.example.clock.Alarms", "Clock");
        // The shortcut is stored before the home screen starts, so the first load places it on
        // cell 0,0 of page 0.
        LauncherModel.addItemToDatabase(RuntimeEnvironment.getApplication(),
                new ShortcutInfo(app, new IconCache(RuntimeEnvironment.getApplication())), -100L, 0L, 0, 0);
        Launcher launcher = startHome();
        // The settings are started from an intent built on the launcher, over the home screen.
        return Robolectric.buildActivity(LauncherSetting.class, new Intent(launcher, LauncherSetting.class)).setup();
    }

    /** The home screen as the manifest starts it, once its apps have loaded. */
    static Launcher startHome() throws Exception {
        Launcher launcher = (Launcher) start(home()).get();
        // The drawer's apps load only after the first draw; a non-empty list means the load
        // finished.
        waitFor(() -> !launcher.model.allAppsList.data.isEmpty());
        // One more second of looper time lets the work posted after loading run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return launcher;
    }

    /** Places a launcher widget of that type on the first page, as edit mode does, and gives its view. */
    static View placeWidget(Launcher launcher, int type, int spanX, int spanY) {
        launcher.addCustomWidget(new CustomWidgetItemInfo(new CustomWidgetSpec(type, 5)), -100L, 0L,
                new int[]{-1, -1}, new int[]{spanX, spanY});
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(0);
        // The view is taken to be the last child of page 0, so this relies on addCustomWidget
        // appending exactly one view there.
        return page.getChildAt(page.getChildCount() - 1);
    }

    /** Long-presses the item, lifts the finger where it is and chooses the entry of its menu. */
    static void chooseFromItemMenu(Launcher launcher, View item, String entry) {
        item.performLongClick();
        Rect rect = new Rect();
        launcher.dragLayer.getDescendantRectRelativeToSelf(item, rect);
        long now = SystemClock.uptimeMillis();
        // The ACTION_UP lands at the item's own centre, so the press ends without moving and the
        // menu stays open.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0);
        launcher.dragLayer.dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper();
        // Only the latest popup window is searched; if the long press opened none, an older popup
        // or null is used.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup entries = (ViewGroup) menu.getContentView();
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Entries are matched by their whole text, and every child is taken to be a TextView.
            if (entry.contentEquals(((TextView) entries.getChildAt(i)).getText())) {
                entries.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }
}
