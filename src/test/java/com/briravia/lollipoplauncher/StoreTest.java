/*
 * Drives the store's three config services and its tab activity under Robolectric against a local
 * ConfigServer that serves files from a per-test temporary directory. A test first has serve write
 * a JSON config there, then runs a service synchronously through run. It then checks the cache
 * read back through each service's static reader, the downloaded icon files, the version kept in
 * the default shared preferences and the broadcast actions. The server's base URL is put in the
 * config.server system property before each test and removed after it. The activity tests open the
 * store through openStore, which blocks until the tab host and the apps-tab icon are ready.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.GridView;
import android.widget.RadioButton;

import com.briravia.lollipoplauncher.theme.store.KKStoreTabHostActivity;
import com.briravia.lollipoplauncher.theme.store.config.AppPicksConfigService;
import com.briravia.lollipoplauncher.theme.store.config.LockerThemeConfigService;
import com.briravia.lollipoplauncher.theme.store.config.ThemeConfigService;
import com.briravia.lollipoplauncher.util.StoragePaths;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** The store screen and its config services, against the stand-in config server. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Robolectric's application; its shadow records every broadcast and started service that
     * broadcasts and the theme-tab test read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root of everything the server serves; the paths given to serve are relative to it.
     */
    private File served;
    private ConfigServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh directory for each test keeps one test's configs from being served in the next.
        this.served = Files.createTempDirectory("served").toFile();
        // The real port is always read back through port() rather than taken from the 0 passed
        // here.
        this.server = new ConfigServer(this.served, 0);
        System.setProperty("config.server", "http://localhost:" + this.server.port());
        // Files.write does not create parent directories, so locker must exist before serve writes
        // locker/theme_config.txt.
        new File(this.served, "locker").mkdirs();
        // The one image that every IMAGE placeholder points at;
        // imagesThatFailedAreFetchedOnTheNextUpdate moves it away to make its download fail.
        Files.copy(new File("stubs/server/files/previews/ocean.png").toPath(), new File(this.served, "ocean.png").toPath());
    }

    @After
    public void stopServer() {
        this.server.stop();
        // Cleared so that no later test sees the base URL of a server that is gone.
        System.clearProperty("config.server");
    }

    /** Serves a one-line config whose items' images are on the stand-in server. */
    private void serve(String path, int version, String list, String item) throws Exception {
        String image = "http://localhost:" + this.server.port() + "/ocean.png";
        Files.write(new File(this.served, path).toPath(), ("{\"config_version\":" + version + ",\"" + list + "\":[" + item
                .replace("IMAGE", image) + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private String cached(String path) throws Exception {
        // Reads the stored bytes under StoragePaths.getThemeRootDir(), so a comparison sees
        // exactly what is on disk, not a parsed form.
        return new String(Files.readAllBytes(new File(StoragePaths.getThemeRootDir(), path).toPath()), StandardCharsets.UTF_8);
    }

    private ArrayList<String> broadcasts() {
        ArrayList<String> actions = new ArrayList<String>();
        // The shadow keeps the whole history, so each call lists every broadcast the test has sent
        // so far, not only the new ones.
        for (Intent intent : shadowOf(this.app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private static void run(Class<? extends android.app.IntentService> service, String action, String versionKey,
            int version) {
        // Handles one intent on the calling thread, so its results are in place when run returns;
        // the version extra goes under the key that service reads, 0 for a first fetch or the
        // served version to mean the cache is already current.
        Robolectric.buildIntentService(service, new Intent(action).putExtra(versionKey, version)).create().handleIntent();
    }

    @Test
    public void configServicesStoreTheirConfigsAndImages() throws Exception {
        serve("theme_config.txt", 2, "themes", "{\"package_name\":\"com.example.ocean\",\"theme_preview\":\"IMAGE\"}");
        serve("locker/theme_config.txt", 3, "themes", "{\"package_name\":\"com.example.lock\",\"theme_preview\":\"IMAGE\"}");
        serve("app_picks_config.txt", 4, "picks", "{\"pkg_name\":\"com.example.notes\",\"icon\":\"IMAGE\","
                + "\"market_url\":\"market://details?id=com.example.notes\"}");
        run(ThemeConfigService.class, "com.briravia.lollipoplauncher.ACTION_GET_THEME_CONFIG", "extra_theme_version", 0);
        run(LockerThemeConfigService.class, "com.security.lockapp.ACTION_GET_THEME_CONFIG", "extra_locker_version", 0);
        run(AppPicksConfigService.class, "com.briravia.lollipoplauncher.ACTION_GET_APP_PICKS_CONFIG",
                "extra_picks_version", 0);

        assertTrue(ThemeConfigService.readCachedConfig().contains("com.example.ocean"));
        assertTrue(new File(ThemeConfigService.getIconPath("com.example.ocean")).length() > 0);
        assertTrue(LockerThemeConfigService.readCachedConfig().contains("com.example.lock"));
        assertTrue(new File(LockerThemeConfigService.getIconPath("com.example.lock")).length() > 0);
        assertTrue(AppPicksConfigService.readCachedConfig().contains("com.example.notes"));
        assertTrue(new File(AppPicksConfigService.getIconPath("com.example.notes")).length() > 0);
        // The run passed version 0 and the server offered 4, so 4 is what the picks service saved.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(this.app).getInt("extra_picks_version", 0));
        // After a full fetch the test expects the theme service to report a new theme while the
        // picks service reports no new picks.
        assertTrue(ThemeConfigService.hasNewTheme(this.app));
        assertFalse(AppPicksConfigService.hasNewPicks(this.app));
        assertTrue(broadcasts().contains("com.briravia.lollipoplauncher.ACTION_KK_THEME_ICON_CHANGE"));
        assertTrue(broadcasts().contains("com.briravia.lollipoplauncher.ACTION_UPDATE_APP_PICKS"));
    }

    @Test
    public void sameVersionOrServerDownLeavesTheCache() throws Exception {
        serve("theme_config.txt", 2, "themes", "{\"package_name\":\"com.example.ocean\",\"theme_preview\":\"IMAGE\"}");
        run(ThemeConfigService.class, "com.briravia.lollipoplauncher.ACTION_GET_THEME_CONFIG", "extra_theme_version", 0);
        String first = cached(".theme/theme_config");

        // Same version 2 with different content: the content alone must not cause a rewrite.
        serve("theme_config.txt", 2, "themes", "{\"package_name\":\"com.example.other\"}");
        // Passing 2, the served version, must leave the cached file byte for byte as it was.
        run(ThemeConfigService.class, "com.briravia.lollipoplauncher.ACTION_GET_THEME_CONFIG", "extra_theme_version", 2);
        assertEquals(first, cached(".theme/theme_config"));

        // With the server stopped the fetch fails, and even with version 0 the old cache must
        // survive.
        this.server.stop();
        run(ThemeConfigService.class, "com.briravia.lollipoplauncher.ACTION_GET_THEME_CONFIG", "extra_theme_version", 0);
        assertEquals(first, cached(".theme/theme_config"));
    }

    @Test
    public void imagesThatFailedAreFetchedOnTheNextUpdate() throws Exception {
        serve("theme_config.txt", 2, "themes", "{\"package_name\":\"com.example.ocean\",\"theme_preview\":\"IMAGE\"}");
        serve("locker/theme_config.txt", 3, "themes", "{\"package_name\":\"com.example.lock\",\"theme_preview\":\"IMAGE\"}");
        serve("app_picks_config.txt", 4, "picks", "{\"pkg_name\":\"com.example.notes\",\"icon\":\"IMAGE\"}");
        File image = new File(this.served, "ocean.png");
        File away = new File(this.served, "away.png");
        // The image is missing during the first pass of the loop below, so every download in it
        // fails.
        image.renameTo(away);
        // the server lacks the image at the first update and has it at the second
        for (int i = 0; i < 2; i++) {
            run(ThemeConfigService.class, "com.briravia.lollipoplauncher.ACTION_GET_THEME_CONFIG", "extra_theme_version", 0);
            run(LockerThemeConfigService.class, "com.security.lockapp.ACTION_GET_THEME_CONFIG", "extra_locker_version", 0);
            run(AppPicksConfigService.class, "com.briravia.lollipoplauncher.ACTION_GET_APP_PICKS_CONFIG",
                    "extra_picks_version", 0);
            // Puts the image back after the first pass; on the second pass away no longer exists,
            // so the rename moves nothing and the image stays served.
            away.renameTo(image);
        }
        assertTrue(new File(ThemeConfigService.getIconPath("com.example.ocean")).length() > 0);
        assertTrue(new File(LockerThemeConfigService.getIconPath("com.example.lock")).length() > 0);
        assertTrue(new File(AppPicksConfigService.getIconPath("com.example.notes")).length() > 0);
    }

    @Test
    public void onlyIfNewPicksAreAnnouncedAndNotStored() throws Exception {
        serve("app_picks_config.txt", 4, "picks", "{\"pkg_name\":\"com.example.notes\"}");
        // No version extra is given; the only-if-new flag alone must make the service announce
        // without storing.
        Robolectric.buildIntentService(AppPicksConfigService.class,
                new Intent("com.briravia.lollipoplauncher.ACTION_GET_APP_PICKS_CONFIG")
                        .putExtra("extra_picks_only_if_new_version", true)).create().handleIntent();

        assertTrue(AppPicksConfigService.hasNewPicks(this.app));
        assertTrue(broadcasts().contains("com.briravia.lollipoplauncher.ACTION_APP_PICKS_IS_NEW"));
        // The saved version stays at the default 0 and readCachedConfig is null, showing nothing
        // was written.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(this.app).getInt("extra_picks_version", 0));
        assertNull(AppPicksConfigService.readCachedConfig());
    }

    private KKStoreTabHostActivity openStore(String tab) throws InterruptedException {
        Intent intent = new Intent(this.app, KKStoreTabHostActivity.class).putExtra("EXTRA_TAB_STRING", tab);
        ActivityController<KKStoreTabHostActivity> store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                intent).setup().visible();
        // Index 1 of getCompoundDrawables is the top drawable; waiting for it to be set, as well
        // as a tab to be current, keeps the tests from reading a half-built screen.
        Host.waitFor(() -> store.get().getTabHost().getCurrentTabTag() != null
                && ((RadioButton) store.get().findViewById(R.id.apps_tab)).getCompoundDrawables()[1] != null);
        return store.get();
    }

    @Test
    public void storeOpensOnTheNamedTabWithPlayOnApps() throws Exception {
        KKStoreTabHostActivity store = openStore("APPS");

        assertEquals("APPS", store.getTabHost().getCurrentTabTag());
        assertTrue(((RadioButton) store.findViewById(R.id.apps_tab)).isChecked());
        Drawable themeIcon = ((RadioButton) store.findViewById(R.id.theme_tab)).getCompoundDrawables()[1];
        // The top icon is drawn at 48/64 of its minimum width; a 64-pixel-wide icon gets bounds 48
        // wide.
        assertEquals(themeIcon.getMinimumWidth() * 48 / 64, themeIcon.getBounds().width());
        Menu menu = new RoboMenu(store);
        store.onCreateOptionsMenu(menu);
        assertEquals(store.getString(R.string.menu_google_play), menu.getItem(0).getTitle());
        // Selecting the Google Play item is expected to end in the activity_not_found toast in
        // this environment.
        store.onOptionsItemSelected(menu.getItem(0));
        assertEquals(store.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());

        ((RadioButton) store.findViewById(R.id.theme_tab)).setChecked(true);
        assertEquals("THEME", store.getTabHost().getCurrentTabTag());
        // The same menu object is checked again after the tab switch, and the theme tab must have
        // left it empty.
        assertEquals(0, menu.size());
    }

    @Test
    public void themeTabListsTheServedThemesOnItsFirstOpening() throws Exception {
        serve("theme_config.txt", 2, "themes", "{\"package_name\":\"com.example.ocean\",\"theme_name\":\"Ocean\","
                + "\"theme_preview\":\"IMAGE\"}");
        KKStoreTabHostActivity store = openStore("THEME");
        // the device runs the config fetch that the tab asks for
        for (Intent started; (started = shadowOf(this.app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(ThemeConfigService.class.getName())) {
                Robolectric.buildIntentService(ThemeConfigService.class, started).create().handleIntent();
            }
        }
        GridView grid = (GridView) Host.findView(store.getWindow().getDecorView(), GridView.class);
        // The first opening triggers the fetch, so the grid can only show Ocean once the handled
        // fetch has filled the cache.
        Host.waitFor(() -> Host.findShown(grid, "Ocean") != null);
    }

    private static boolean marked(KKStoreTabHostActivity store) {
        Drawable icon = ((RadioButton) store.findViewById(R.id.apps_tab)).getCompoundDrawables()[1];
        // The apps-tab icon is a StateListDrawable, and its current state being a
        // BitmapStateDrawable is what these tests count as the new-picks mark.
        return ((StateListDrawable) icon).getCurrent() instanceof BitmapStateDrawable;
    }

    @Test
    public void newPicksMarkTheAppsTabUntilTheStoreIsOpened() throws Exception {
        AppPicksConfigService.setPicksNew(this.app, true);
        // The first opening shows the mark and clears the flag, which the next assert checks.
        assertTrue(marked(openStore(null)));
        assertFalse(AppPicksConfigService.hasNewPicks(this.app));

        KKStoreTabHostActivity store = openStore(null);
        assertFalse(marked(store));
        this.app.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_APP_PICKS_IS_NEW"));
        // A live broadcast on an open store must set the mark without reopening it.
        Host.waitFor(() -> marked(store));
        // Opening with a null tab lands on THEME.
        assertEquals("THEME", store.getTabHost().getCurrentTabTag());
    }
}
