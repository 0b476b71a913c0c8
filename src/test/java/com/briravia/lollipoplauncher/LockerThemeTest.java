/*
 * Robolectric tests of the store's lock-screen theme pages, run against a local ConfigServer that
 * serves a temporary directory. Setup creates that directory with a locker folder and a copied
 * preview image. It builds the server with port 0, reads the port back through port(), and points
 * the config.server system property at it. Teardown stops the server and clears the property, so
 * no server outlives its test. fetchConfig writes a config and runs LockerThemeConfigService;
 * installTheme registers a fake theme app. The grid, options, texts and sent helpers read back
 * what the pages list, which options a tap offers and which broadcasts went out.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.briravia.lollipoplauncher.theme.store.KKStoreTabHostActivity;
import com.briravia.lollipoplauncher.theme.store.LockerInstalledView;
import com.briravia.lollipoplauncher.theme.store.LockerOnlineView;
import com.briravia.lollipoplauncher.theme.store.LockerThemeTabActivity;
import com.briravia.lollipoplauncher.theme.store.ThemeTab;
import com.briravia.lollipoplauncher.theme.store.config.LockerThemeConfigService;
import com.briravia.lollipoplauncher.theme.store.model.ThemeItem;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The store's lock-screen themes: the online and installed lists of the companion locker app. */
@RunWith(RobolectricTestRunner.class)
public class LockerThemeTest {
    /**
     * The shadow of this application records the started activities, services and broadcasts that
     * the tests check.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private File served;
    private ConfigServer server;

    @Before
    public void startServer() throws Exception {
        this.served = Files.createTempDirectory("served").toFile();
        new File(this.served, "locker").mkdirs();
        // The source path is relative to the working directory. The copy is what the config's
        // theme_preview URLs fetch as /neon.png.
        Files.copy(new File("stubs/server/files/previews/neon.png").toPath(), new File(this.served, "neon.png").toPath());
        this.server = new ConfigServer(this.served, 0);
        // Set only after the server is built, because the port is known only then.
        System.setProperty("config.server", "http://localhost:" + this.server.port());
    }

    @After
    public void stopServer() {
        this.server.stop();
        // Cleared so a later test cannot reach this stopped server.
        System.clearProperty("config.server");
    }

    /** The locker config that the config server has, fetched by the config service as a visit did. */
    private void fetchConfig(String... nameAndPackage) throws Exception {
        StringBuilder themes = new StringBuilder();
        for (int i = 0; i < nameAndPackage.length; i += 2) {
            // Puts a comma before every object except the first, giving a valid JSON array.
            themes.append(i == 0 ? "" : ",").append("{\"theme_name\":\"").append(nameAndPackage[i])
                    .append("\",\"package_name\":\"").append(nameAndPackage[i + 1]).append("\",\"theme_preview\":\"http://localhost:")
                    .append(this.server.port()).append("/neon.png\"}");
        }
        // Written before the service runs, so this config is what it fetches.
        Files.write(new File(this.served, "locker/theme_config.txt").toPath(),
                ("{\"config_version\":1,\"themes\":[" + themes + "]}").getBytes(StandardCharsets.UTF_8));
        // Robolectric's handleIntent calls onHandleIntent on the test thread, so the fetch has run
        // when this method returns.
        Robolectric.buildIntentService(LockerThemeConfigService.class,
                new Intent("com.security.lockapp.ACTION_GET_THEME_CONFIG")).create().handleIntent();
    }

    /** A locker theme app: an activity that answers the locker's theme action. */
    private static void installTheme(String pkg, String label) {
        // The activity class is the package name plus ".Theme", e.g.
        // com.example.locker.ocean.Theme.
        ComponentName component = new ComponentName(pkg, pkg + ".Theme");
        ActivityInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        // The label is set on both the activity and its application info, so either one reads as
        // the given label.
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        // Registers the filter for the locker's theme action on this activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component,
                new IntentFilter("com.security.lockapp.theme.action"));
    }

    /**
     * EXTRA_CURRENT_THEME carries the package name of the theme in use; some tests pass null.
     */
    private static LockerThemeTabActivity open(String currentTheme) {
        return Robolectric.buildActivity(LockerThemeTabActivity.class, new Intent()
                .putExtra("EXTRA_CURRENT_THEME", currentTheme)).setup().visible().get();
    }

    private static GridView grid(View root, Class<? extends View> page) throws InterruptedException {
        // Finds the page view first, then the first GridView inside it.
        GridView grid = (GridView) Host.findView(Host.findView(root, page), GridView.class);
        // Polls until an adapter is set, because the page fills its grid after it is shown.
        Host.waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    private static List<String> labels(GridView grid) {
        ArrayList<String> labels = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Assumes every adapter item is a ThemeItem; any other type throws ClassCastException.
            labels.add(((ThemeItem) grid.getAdapter().getItem(i)).label);
        }
        return labels;
    }

    private static boolean marked(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh tile, so the check reflects the
        // current state.
        View tile = grid.getAdapter().getView(position, null, grid);
        // A tile counts as marked when its label has a left compound drawable, which is index 0.
        return ((TextView) tile.findViewById(R.id.theme_label)).getCompoundDrawables()[0] != null;
    }

    /** Taps the tile and returns the option list that opens over it. */
    private static ListView options(GridView grid, int position) {
        // Clicks with a null view, which only the position and id need. The newest dialog must be
        // showing, and the first ListView in its window is returned.
        grid.performItemClick(null, position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (ListView) Host.findView(dialog.getWindow().getDecorView(), ListView.class);
    }

    private static List<Object> texts(ListView list) {
        ArrayList<Object> texts = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are returned as they are, so the tests compare them directly with strings.
            texts.add(list.getAdapter().getItem(i));
        }
        return texts;
    }

    private static void choose(ListView options, int option) {
        options.performItemClick(null, option, option);
    }

    private List<Intent> sent(String action) {
        // Keeps, in order, every broadcast the application has sent so far with the given action;
        // it does not consume them.
        ArrayList<Intent> sent = new ArrayList<Intent>();
        for (Intent intent : shadowOf(this.app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void onlineTabListsTheConfigThemesNotInstalledAndOpensTheirPage() throws Exception {
        // Three themes are configured and one is installed, so the online list should drop Ocean
        // and keep Neon and Frost in config order.
        fetchConfig("Neon", "com.example.locker.neon", "Ocean", "com.example.locker.ocean", "Frost",
                "com.example.locker.frost");
        installTheme("com.example.locker.ocean", "Ocean");
        // The store opens on the tab named by EXTRA_TAB_STRING; the wait covers both the tab
        // switch and the online view being added.
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                new Intent(this.app, KKStoreTabHostActivity.class).putExtra("EXTRA_TAB_STRING", "LOCK")).setup().visible().get();
        Host.waitFor(() -> "LOCK".equals(store.getTabHost().getCurrentTabTag())
                && Host.findView(store.getWindow().getDecorView(), LockerOnlineView.class) != null);
        View root = store.getWindow().getDecorView();
        GridView online = grid(root, LockerOnlineView.class);

        assertEquals(Arrays.asList("Neon", "Frost"), labels(online));
        ArrayList<String> services = new ArrayList<String>();
        // Drains the started-service queue, which must include the config service.
        for (Intent started; (started = shadowOf(this.app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(LockerThemeConfigService.class.getName()));
        // Taps the Online tab label; no dialog may have been shown since the test started.
        Host.findShown(Host.findView(root, ThemeTab.class), "Online").performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // Position 1 is Frost, whose Play Store details page is expected to open.
        online.performItemClick(null, 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.locker.frost",
                shadowOf(this.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void installedTabMarksTheCurrentThemeAndAppliesThroughTheLockerApp() throws Exception {
        installTheme("com.example.locker.aurora", "Aurora");
        installTheme("com.example.locker.blaze", "Blaze");
        // Blaze is passed as the current theme, so only tile 1 starts marked.
        GridView installed = grid(open("com.example.locker.blaze").getWindow().getDecorView(), LockerInstalledView.class);

        assertEquals(Arrays.asList("Aurora", "Blaze"), labels(installed));
        assertFalse(marked(installed, 0));
        assertTrue(marked(installed, 1));

        // without the locker app, Apply asks to install it, and Install opens its store page
        ListView options = options(installed, 0);
        // Position 0 offers three options; only position 4 adds Uninstall, as the last test shows.
        assertEquals(Arrays.asList("Apply", "Share", "Rate"), texts(options));
        choose(options, 0);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(this.app.getString(R.string.not_install_locker_tips), shadowOf(prompt).getMessage());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click is handled through posted work, which idling runs before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals("https://play.google.com/store/apps/details?id=com.security.lockapp",
                shadowOf(this.app).getNextStartedActivity().getDataString());
        // No theme change is broadcast while the locker app is missing.
        assertTrue(sent("com.security.lockapp.action_change_theme").isEmpty());

        // With the locker app installed, the same Apply sends one change broadcast carrying
        // Aurora's package. The mark moves to Aurora, and the options dialog closes.
        Host.installApp("com.security.lockapp", "com.security.lockapp.Main", "Locker");
        choose(options(installed, 0), 0);
        List<Intent> changes = sent("com.security.lockapp.action_change_theme");
        assertEquals(1, changes.size());
        assertEquals("com.example.locker.aurora", changes.get(0).getStringExtra("package_name"));
        assertTrue(marked(installed, 0));
        assertFalse(marked(installed, 1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the theme in use is not sent again
        choose(options(installed, 0), 0);
        // The count stays at the one earlier broadcast.
        assertEquals(1, sent("com.security.lockapp.action_change_theme").size());
    }

    @Test
    public void shareRateAndUninstallStartTheirIntents() throws Exception {
        // Five themes are needed so that position 4, Ember, exists.
        for (String name : new String[]{"Amber", "Birch", "Coral", "Dune", "Ember"}) {
            installTheme("com.example.locker." + name.toLowerCase(), name);
        }
        LockerThemeTabActivity activity = open(null);
        GridView installed = grid(activity.getWindow().getDecorView(), LockerInstalledView.class);
        assertEquals("Ember", labels(installed).get(4));

        // Option 1, Share, starts a chooser that wraps an ACTION_SEND whose text holds the theme's
        // details link.
        choose(options(installed, 4), 1);
        Intent share = shadowOf(this.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.example.locker.ember"));

        // Option 2, Rate, opens the theme's details page.
        choose(options(installed, 4), 2);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.locker.ember",
                shadowOf(this.app).getNextStartedActivity().getDataString());

        // Option 3, Uninstall, is started for a result from the activity, so it is read from the
        // activity's shadow rather than the application's.
        choose(options(installed, 4), 3);
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.locker.ember", uninstall.getDataString());
    }

    @Test
    public void installingOrRemovingAThemeRefreshesBothLists() throws Exception {
        // Both configured themes start out not installed, so both are online.
        fetchConfig("Neon", "com.example.locker.neon", "Ocean", "com.example.locker.ocean");
        View root = open(null).getWindow().getDecorView();
        GridView online = grid(root, LockerOnlineView.class);
        GridView installed = grid(root, LockerInstalledView.class);
        assertEquals(Arrays.asList("Neon", "Ocean"), labels(online));

        installTheme("com.example.locker.neon", "Neon");
        // After the package is added and announced, the online list drops Neon and the installed
        // list gains it.
        Host.sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.locker.neon");
        Host.waitFor(() -> labels(online).equals(Arrays.asList("Ocean")));
        assertEquals(Arrays.asList("Neon"), labels(installed));

        shadowOf(this.app.getPackageManager()).removePackage("com.example.locker.neon");
        // Removal reverses this, and Neon returns to the online list in config order.
        Host.sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.locker.neon");
        Host.waitFor(() -> labels(online).equals(Arrays.asList("Neon", "Ocean")));
        assertTrue(labels(installed).isEmpty());
    }

    @Test
    public void theFirstFourThemesHaveNoUninstall() throws Exception {
        for (String name : new String[]{"Amber", "Birch", "Coral", "Dune", "Ember"}) {
            installTheme("com.example.locker." + name.toLowerCase(), name);
        }
        GridView installed = grid(open(null).getWindow().getDecorView(), LockerInstalledView.class);

        // Positions 0 to 3 get three options; position 4 alone adds Uninstall.
        for (int i = 0; i < 4; i++) {
            assertEquals(Arrays.asList("Apply", "Share", "Rate"), texts(options(installed, i)));
        }
        assertEquals(Arrays.asList("Apply", "Share", "Rate", "Uninstall"), texts(options(installed, 4)));
    }

    @Test
    public void withNothingCachedTheBundledConfigIsListedWithoutAProgressDialog() throws Exception {
        // No fetchConfig runs here, so Classic and Night do not come from the server.
        LockerThemeTabActivity activity = open(null);
        View root = activity.getWindow().getDecorView();
        GridView online = grid(root, LockerOnlineView.class);

        assertEquals(Arrays.asList("Classic", "Night"), labels(online));
        // once loaded, changing pages shows no progress dialog
        Host.findShown(Host.findView(root, ThemeTab.class), "Online").performClick();
        Host.findShown(Host.findView(root, ThemeTab.class), "Installed").performClick();
        // Null means no dialog was shown at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
