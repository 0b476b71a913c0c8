/*
 * Tests the recommended-apps features against a local ConfigServer started for each test. These
 * are the store's apps tab, the ad service that caches offers and resolves click links, the picks
 * widget, the all-picks screen and the weather widget. Setup copies the served files into a
 * temporary directory, rewriting the fixed base address in text files to this run's port. It then
 * points the app at that server through three system properties, which the After method clears.
 * Most tests fetch offers first: Host's advertising id service is installed, the ad service runs
 * until it stops itself, and three resolved links are awaited. Results are read from the cached
 * offers file, the saved URLs, list rows or the opened market intents.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briravia.ad.AdAppRecommendActivity;
import com.briravia.ad.BatMobiAdService;
import com.briravia.kkwidget.PicksShowAllActivity;
import com.briravia.kkwidget.PicksWidget;
import com.briravia.lollipoplauncher.theme.store.KKStoreTabHostActivity;
import com.briravia.lollipoplauncher.theme.store.config.AppPicksConfigService;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The recommended apps: the recommendation screen, the ad service, the picks widget, the all-picks
 * screen and the weather fetch, against the stand-in servers of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class PicksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File served;
    private ConfigServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // the stand-in's files, with the addresses in them on this run's port
        this.served = Files.createTempDirectory("served").toFile();
        // Port 0 is passed in; the base address is built from the port the server reports.
        this.server = new ConfigServer(this.served, 0);
        this.base = "http://localhost:" + this.server.port();
        Path from = new File("stubs/server/files").toPath();
        // Files.walk visits each directory before its contents, so each directory exists before
        // files are written into it.
        for (Path path : (Iterable<Path>) Files.walk(from)::iterator) {
            File to = new File(this.served, from.relativize(path).toString());
            if (Files.isDirectory(path)) {
                to.mkdirs();
            } else if (path.toString().endsWith(".png")) {
                Files.copy(path, to.toPath());
            } else {
                write(to, new String(Files.readAllBytes(path), StandardCharsets.UTF_8)
                        .replace("http://localhost:8765", this.base));
            }
        }
        // These properties are JVM-wide, which is why stopServer clears all three.
        System.setProperty("config.server", this.base);
        System.setProperty("ad.server", this.base + "/ads/offers.txt");
        System.setProperty("weather.server", this.base + "/weather");
    }

    @After
    public void stopServer() {
        this.server.stop();
        System.clearProperty("config.server");
        System.clearProperty("ad.server");
        System.clearProperty("weather.server");
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the ad service as the device does (its work runs on its own thread) until it is done. */
    private void runAdService() throws Exception {
        ServiceController<BatMobiAdService> service = Robolectric.buildService(BatMobiAdService.class,
                new Intent().putExtra("EXTRA_USERAGENT", "TestAgent")).create().startCommand(0, 1);
        // isStoppedBySelf turns true only once the service calls stopSelf; the test takes that as
        // the end of its work before destroying it.
        Host.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    private Set<String> savedUrls() {
        Set<String> saved = AdAppRecommendActivity.getSavedUrls(this.app);
        // Treats a missing saved set as empty, so size checks work before anything has been saved.
        return saved == null ? new HashSet<String>() : saved;
    }

    /** Fetches the stand-in's offers and waits until their three click links are resolved. */
    private void fetchOffers() throws Exception {
        // Installed before the run; without it the service sends no request, as the
        // refused-requests test shows.
        Host.installAdIdService();
        runAdService();
        Host.waitFor(() -> savedUrls().size() == 3);
    }

    private String cachedOffers() throws Exception {
        return new String(Files.readAllBytes(new File(BatMobiAdService.configPath()).toPath()), StandardCharsets.UTF_8);
    }

    private static ArrayList<String> titles(ListView list) {
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // getChildCount counts the rows laid out, not the adapter's items.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleId)).getText().toString());
        }
        return titles;
    }

    private String openedUrl() {
        Intent intent = shadowOf(this.app).getNextStartedActivity();
        // Each call takes one intent off Robolectric's queue, and returns null when nothing was
        // started.
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void storeAppsTabListsOffersThenPicksNotInstalled() throws Exception {
        fetchOffers();
        // Radio, which the widget test shows among the served picks, is installed here and must be
        // missing from the list.
        Host.installApp("com.example.radio", "com.example.radio.Main", "Radio");
        Intent apps = new Intent(this.app, KKStoreTabHostActivity.class).putExtra("EXTRA_TAB_STRING", "APPS");
        ActivityController<KKStoreTabHostActivity> store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                apps).setup().visible();
        // Waits for the APPS tab's content view before looking up the list inside it.
        Host.waitFor(() -> store.get().getTabHost().getCurrentView() != null);
        ListView list = (ListView) store.get().getTabHost().getCurrentView().findViewById(R.id.picks_list);
        Host.waitFor(() -> list.getChildCount() == 3);

        assertEquals(Arrays.asList("Chess", "Maps", "Notes"), titles(list));
        // The summary is cut to its first 50 characters, ending at "cycli", followed by an
        // ellipsis.
        assertEquals("Offline maps of every country, with walking, cycli\u2026",
                ((TextView) list.getChildAt(1).findViewById(R.id.summaryId)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.chess", openedUrl());
        // Rows 0 and 2 each open their own market link.
        list.getChildAt(2).performClick();
        assertEquals("market://details?id=com.example.notes", openedUrl());
    }

    @Test
    public void adServiceStoresOffersAndResolvesEachLinkOnce() throws Exception {
        fetchOffers();

        // The cached file must hold the served offers unchanged, apart from surrounding
        // whitespace.
        assertEquals(new String(Files.readAllBytes(new File(this.served, "ads/offers.txt").toPath()),
                StandardCharsets.UTF_8).trim(), cachedOffers().trim());
        // The offer's icon is saved under icon/, named by package, beside the cached offers.
        File icon = new File(new File(BatMobiAdService.configPath()).getParentFile(), "icon/com.example.chess");
        assertTrue(icon.length() > 0);
        // Each saved entry joins the click link and the market link it resolved to with ";;".
        assertTrue(savedUrls().contains(this.base + "/ads/click/chess;;market://details?id=com.example.chess"));
        assertTrue(savedUrls().contains(this.base + "/ads/click/maps;;market://details?id=com.example.maps"));

        // a link resolved before is not followed again
        write(new File(this.served, "ads/click/chess.location"), "market://details?id=com.example.other");
        runAdService();
        // Nothing signals when the run is done. So 30 rounds of 10 ms looper idling plus a 10 ms
        // sleep, about 300 ms in all, give the second run time to follow any link.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Still three entries, so no link was added or followed again.
        assertEquals(3, savedUrls().size());
    }

    @Test
    public void failedOrRefusedAdRequestsLeaveTheCache() throws Exception {
        // without the device's advertising id service no request goes out
        runAdService();
        assertFalse(new File(BatMobiAdService.configPath()).exists());

        fetchOffers();
        String cached = cachedOffers();
        File offers = new File(this.served, "ads/offers.txt");
        String answer = new String(Files.readAllBytes(offers.toPath()), StandardCharsets.UTF_8);
        // A response with resp_code 500 and a renamed title must not replace the cache.
        write(offers, answer.replace("\"resp_code\":200", "\"resp_code\":500").replace("Chess", "Checkers"));
        runAdService();
        assertEquals(cached, cachedOffers());
        // A different req_id, with the same rename, must also leave the cache as it was.
        write(offers, answer.replace("\"req_id\":\"65416\"", "\"req_id\":\"1\"").replace("Chess", "Checkers"));
        runAdService();
        assertEquals(cached, cachedOffers());
        // With the server gone, the failed request leaves the cache as well.
        this.server.stop();
        runAdService();
        assertEquals(cached, cachedOffers());
    }

    @Test
    public void picksWidgetShowsFourPicksRotatesThemAndOpensTheStore() throws Exception {
        fetchOffers();
        // Host.placeWidget puts widget 8082, 4 by 1 cells, on a started home screen; the view
        // created must be a PicksWidget.
        View widget = Host.placeWidget(Host.startHome(), 8082, 4, 1);
        assertEquals(PicksWidget.class, widget.getClass());
        int[] ids = {R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4};
        // Waits until all four images have a drawable, meaning the picks have loaded.
        Host.waitFor(() -> {
            for (int id : ids) {
                if (((ImageView) widget.findViewById(id)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        // Collected as a set because only which four picks appear is checked, not their order.
        HashSet<String> shown = new HashSet<String>();
        for (int id : ids) {
            widget.findViewById(id).performClick();
            shown.add(openedUrl());
        }
        assertEquals(new HashSet<String>(Arrays.asList("market://details?id=com.example.chess",
                "market://details?id=com.example.maps", "market://details?id=com.example.notes",
                "market://details?id=com.example.radio")), shown);

        widget.findViewById(R.id.img_1).performClick();
        String first = openedUrl();
        this.app.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_UPDATE_APP_PICKS"));
        // Clicks the first image until it opens a different link. A null URL means the click
        // started nothing yet.
        Host.waitFor(() -> {
            widget.findViewById(R.id.img_1).performClick();
            String now = openedUrl();
            return now != null && !now.equals(first);
        });

        // The fifth button opens the store on its APPS tab.
        widget.findViewById(R.id.img_down_onclick_5).performClick();
        Intent storeIntent = shadowOf(this.app).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), storeIntent.getComponent().getClassName());
        assertEquals("APPS", storeIntent.getStringExtra("EXTRA_TAB_STRING"));
    }

    /** Serves picks A (top), B, C (top) and lets the picks config service store them. */
    private void servePicks() throws Exception {
        StringBuilder picks = new StringBuilder();
        // The second value is each pick's top_tag, so A and C are top picks and B is not.
        String[][] all = {{"A", "1"}, {"B", "0"}, {"C", "1"}};
        for (String[] pick : all) {
            // Joins the picks into a JSON array body, with a comma before every pick after the
            // first.
            picks.append(picks.length() == 0 ? "" : ",").append("{\"pkg_name\":\"com.example.").append(pick[0])
                    .append("\",\"title\":\"").append(pick[0]).append("\",\"top_tag\":").append(pick[1])
                    .append(",\"market_url\":\"https://play.google.com/store/apps/details?id=com.example.")
                    .append(pick[0]).append("\"}");
        }
        write(new File(this.served, "app_picks_config.txt"), "{\"config_version\":3,\"picks\":[" + picks + "]}");
        // handleIntent runs onHandleIntent on the test thread, so the config is stored when
        // servePicks returns.
        Robolectric.buildIntentService(AppPicksConfigService.class,
                new Intent("com.briravia.lollipoplauncher.ACTION_GET_APP_PICKS_CONFIG")).create().handleIntent();
    }

    private static String header(ListView list) {
        // The first row is the header that shows a top pick.
        return ((TextView) list.getChildAt(0).findViewById(R.id.titleId)).getText().toString();
    }

    @Test
    public void allPicksShowTheTopPickFirstAndCycleTheTopPicks() throws Exception {
        servePicks();
        ActivityController<PicksShowAllActivity> screen = Robolectric.buildActivity(PicksShowAllActivity.class)
                .setup().visible();
        screen.windowFocusChanged(true);
        ListView list = (ListView) Host.findView(screen.get().getWindow().getDecorView(), ListView.class);
        // Three picks give two rows: the header shows one top pick and the rows after it the
        // non-top picks. Hence A heads, followed by B.
        Host.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("A", "B"), titles(list));

        // the ticker moves the header on to the next top pick
        Host.waitFor(() -> header(list).equals("C"));
        // Clicking the header opens the market link of the top pick now shown, C.
        list.getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.C", openedUrl());
        screen.pause().stop().destroy();
        // the stopped ticker's last tick goes out before the next screen listens
        Host.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().equals("com.briravia.kkwidget.TopItemTicker")));
        // Runs what the last tick posted before the next screen is built.
        ShadowLooper.idleMainLooper();

        // the next opening starts one top pick further on
        ActivityController<PicksShowAllActivity> again = Robolectric.buildActivity(PicksShowAllActivity.class)
                .setup().visible();
        ListView list2 = (ListView) Host.findView(again.get().getWindow().getDecorView(), ListView.class);
        Host.waitFor(() -> list2.getChildCount() == 2);
        // The new screen starts at C, the top pick after the one first shown.
        assertEquals("C", header(list2));

        // a new config leaves out the apps installed since
        Host.installApp("com.example.B", "com.example.B.Main", "B");
        this.app.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_UPDATE_APP_PICKS"));
        // With B installed, only the header row is left.
        Host.waitFor(() -> list2.getChildCount() == 1);
        again.pause().stop().destroy();
    }

    @Test
    public void weatherWidgetFetchesTheWeatherWhenShown() throws Exception {
        Launcher launcher = Host.startHome();
        // Widget 8083, 4 by 2 cells, placed on the same home screen.
        View widget = Host.placeWidget(launcher, 8083, 4, 2);
        TextView now = (TextView) widget.findViewById(R.id.weather_now);
        // Waits until the first fetch has filled in the current weather.
        Host.waitFor(() -> now.getText().toString().equals("18\u00b0 Partly Cloudy"));
        assertEquals("Lyon, France", ((TextView) widget.findViewById(R.id.weather_location)).getText().toString());
        assertTrue(((TextView) widget.findViewById(R.id.weather_forecast)).getText().toString()
                .endsWith("Wed 9\u00b0/16\u00b0 Rain"));

        // an hour later the server isn't there: a second weather widget keeps what is stored
        this.server.stop();
        SharedPreferences prefs = this.app.getSharedPreferences("kkwidget", 0);
        // Setting weather_time to 0 makes the stored weather look old, so the next widget tries to
        // fetch again.
        prefs.edit().putLong("weather_time", 0).commit();
        TextView again = (TextView) Host.placeWidget(launcher, 8083, 4, 2).findViewById(R.id.weather_now);
        // the widget's fetch runs on the tasks' serial executor, and this after it
        boolean[] fetched = {false};
        // A marker task queued behind the widget's fetch; once it has run, the fetch has finished.
        android.os.AsyncTask.execute(() -> fetched[0] = true);
        Host.waitFor(() -> fetched[0]);
        // Delivers the fetch's results posted to the main thread before the text is read.
        ShadowLooper.idleMainLooper();
        // The failed fetch leaves the stored weather on show.
        assertEquals("18\u00b0 Partly Cloudy", again.getText().toString());
    }
}
