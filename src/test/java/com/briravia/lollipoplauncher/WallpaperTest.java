/*
 * Robolectric tests drive the store's wallpaper tab end to end against a local config server.
 * Before each test a ConfigServer is started over a temporary folder seeded with pictures, and the
 * "config.server" property points at it; saved wallpapers are written as PNGs at WallpaperStorage
 * paths before the tab opens. Tests open the store on its WALLPAPER tab, wait through Host.waitFor
 * for cells to load, click cells and capture the intents the tab starts, then build the viewer or
 * cropper from those intents by hand. Outcomes are read from files on disk, toasts, result intents
 * and DeviceWallpaper.wallpaper.
 */
package com.briravia.lollipoplauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravia.lollipoplauncher.theme.store.KKStoreTabHostActivity;
import com.briravia.lollipoplauncher.theme.store.WallpaperCropperActivity;
import com.briravia.lollipoplauncher.theme.store.WallpaperLocalView;
import com.briravia.lollipoplauncher.theme.store.WallpaperViewPagerActivity;
import com.briravia.lollipoplauncher.theme.store.config.WpaperConfigService;
import com.briravia.lollipoplauncher.theme.store.model.WallpaperInfo;
import com.briravia.lollipoplauncher.theme.store.storage.WallpaperStorage;
import com.briravia.photoview.PhotoView;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The store's wallpaper tab: saved and online wallpapers, the viewer, set and crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Root folder the server serves; pictures sit under its wallpapers/ folder, so a request for
     * /wallpapers/lake.png finds served/wallpapers/lake.png.
     */
    private File served;
    private ConfigServer server;

    @Before
    public void startServer() throws Exception {
        this.served = Files.createTempDirectory("served").toFile();
        // Port 0 is passed and the real port is read back through port(), which both the property
        // and served() use.
        this.server = new ConfigServer(this.served, 0);
        System.setProperty("config.server", "http://localhost:" + this.server.port());
        // Only these three pictures exist on the server; gone.png, thumbs/gone.png and
        // thumbs/dunes.png are never copied, and the tests below rely on those requests failing.
        for (String name : new String[] {"lake.png", "dunes.png", "thumbs/lake.png"}) {
            // The thumbs folder must exist before thumbs/lake.png is copied into it; repeating
            // mkdirs on later rounds does nothing.
            new File(this.served, "wallpapers/thumbs").mkdirs();
            Files.copy(new File("stubs/server/files/wallpapers/" + name).toPath(),
                    new File(this.served, "wallpapers/" + name).toPath());
        }
    }

    @After
    public void stopServer() {
        // Stopping the server and clearing the property keeps one test's port from leaking into
        // the next.
        this.server.stop();
        System.clearProperty("config.server");
    }

    private String served(String path) {
        return "http://localhost:" + this.server.port() + "/wallpapers/" + path;
    }

    /** Total memory of the device; below about 1 GB the viewer decodes and downloads without the image library. */
    private void setMemory(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = bytes;
        // Robolectric's ActivityManager shadow returns this info from getMemoryInfo, so the code
        // under test sees the chosen total.
        shadowOf((ActivityManager) this.app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** Saves a picture as a saved wallpaper of that name. */
    private static void save(String name, Bitmap picture) throws Exception {
        // The parent folder may not exist before the first save, so it is created first.
        File file = new File(WallpaperStorage.getWallpaperPath(name));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * A bitmap of one solid color, so any pixel read back shows which picture it came from.
     */
    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The store opened on its WALLPAPER tab: the tab's activity. */
    private Activity openTab() throws Exception {
        Intent intent = new Intent(this.app, KKStoreTabHostActivity.class).putExtra("EXTRA_TAB_STRING", "WALLPAPER");
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class, intent).setup().visible().get();
        // The tab's content is built after setup returns, so this waits until a WallpaperLocalView
        // is in the view tree. The view's context is returned, not the store, so later lookups and
        // started intents are read from the activity that holds the grid.
        Host.waitFor(() -> Host.findView(store.getWindow().getDecorView(), WallpaperLocalView.class) != null);
        return (Activity) Host.findView(store.getWindow().getDecorView(), WallpaperLocalView.class).getContext();
    }

    /**
     * True only once the cell's image holds a BitmapDrawable of the expected width, so a cell
     * still showing a placeholder or a half-loaded picture counts as not loaded.
     */
    private static boolean showsBitmap(View cell, int width) {
        Drawable drawable = ((ImageView) cell.findViewById(R.id.wallpaperitem)).getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == width;
    }

    /**
     * Robolectric records started activities without launching them, so the viewer is built from
     * the captured intent and waited on until the pager has at least one page.
     */
    private static WallpaperViewPagerActivity view(Intent intent) throws Exception {
        WallpaperViewPagerActivity viewer = Robolectric.buildActivity(WallpaperViewPagerActivity.class, intent).setup()
                .visible().get();
        Host.waitFor(() -> ((ViewPager) viewer.findViewById(R.id.wallpaper_pager)).getChildCount() > 0);
        return viewer;
    }

    @Test
    public void savedWallpapersShowOpenAndDelete() throws Exception {
        save("blue", filled(400, 300, Color.BLUE));
        save("green", filled(400, 300, Color.GREEN));
        Activity tab = openTab();
        GridView grid = (GridView) tab.findViewById(R.id.wallpaper_grid);
        // Three cells for two saved pictures: cell 0 is the choose cell, so blue is at 1 and green
        // at 2.
        Host.waitFor(() -> grid.getChildCount() == 3 && showsBitmap(grid.getChildAt(1), 93)
                && showsBitmap(grid.getChildAt(2), 93));
        assertEquals("blue", grid.getChildAt(1).getTag());
        assertEquals("blue.png", new File(WallpaperStorage.listWallpapers().get(0)).getName());

        // Clicking grid position 2 opens green; in the viewer it is page 1, since the pager leaves
        // out the choose cell.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ShadowActivity.IntentForResult opened = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(1, opened.requestCode);
        assertEquals("green", opened.intent.getStringExtra("fileName"));
        ViewPager pager = (ViewPager) view(opened.intent).findViewById(R.id.wallpaper_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The long click is called directly on the listener; it should raise a dialog whose
        // positive button deletes.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(tab.getString(R.string.delete), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the delete button finish before the file
        // and list are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(new File(WallpaperStorage.getWallpaperPath("blue")).exists());
        assertEquals(1, WallpaperStorage.listWallpapers().size());
        Host.waitFor(() -> grid.getChildCount() == 2 && "green".equals(grid.getChildAt(1).getTag()));
    }

    @Test
    public void theChooseCellAndUnreadableFiles() throws Exception {
        save("green", filled(400, 300, Color.GREEN));
        // A file at a wallpaper path that holds text, not a picture; the list below counts only
        // green, so it is left out.
        Files.write(new File(WallpaperStorage.getWallpaperPath("broken")).toPath(), "no picture".getBytes());
        Activity tab = openTab();
        GridView grid = (GridView) tab.findViewById(R.id.wallpaper_grid);
        Host.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(1, WallpaperStorage.listWallpapers().size());

        // the first cell opens the system's wallpaper pickers and can't be deleted
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent chooser = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The long click on the choose cell returns true, so it is consumed, yet no dialog
        // appears.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void theChooseCellIsBackWhenTheGridScrollsBackUp() throws Exception {
        // Thirty small pictures give the grid enough rows to scroll.
        for (int i = 10; i < 40; i++) {
            save("w" + i, filled(40, 30, Color.BLUE));
        }
        GridView grid = (GridView) openTab().findViewById(R.id.wallpaper_grid);
        Host.waitFor(() -> grid.getChildCount() > 3);
        // Three scrolls down and four up end past the top, so the first visible position is 0
        // again.
        for (int dy : new int[] {100, 100, 100, -100, -100, -100, -100}) {
            grid.scrollListBy(dy);
        }
        assertEquals(0, grid.getFirstVisiblePosition());
        // The cell at position 0 may be a recycled wallpaper cell, so this checks it was rebuilt
        // as the choose cell, which has no wallpaper image.
        assertNull(grid.getChildAt(0).findViewById(R.id.wallpaperitem));
    }

    @Test
    public void onlineWallpapersListFromTheConfigAndOpeningOneSavesIt() throws Exception {
        // Two entries: lake has a real thumbnail and a description; dunes points at a thumbnail
        // the server lacks and has no description.
        Files.write(new File(this.served, "wallpaper_config.txt").toPath(), ("{\"wallpapers\":[{\"url\":\""
                + served("lake.png") + "\",\"thumbnail\":\"" + served("thumbs/lake.png") + "\",\"description\":\"Lake\"},"
                + "{\"url\":\"" + served("dunes.png") + "\",\"thumbnail\":\"" + served("thumbs/gone.png") + "\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        // 2L << 30 is 2147483648 bytes, above the 1 GB line, so the viewer uses the image library.
        setMemory(2L << 30);
        Activity tab = openTab();
        tab.findViewById(R.id.wallpaper_online_tab).performClick();
        GridView online = (GridView) tab.findViewById(R.id.wallpaper_online_grid);
        // Both cells appear even though dunes' thumbnail fails; waiting on lake's bitmap shows its
        // thumbnail was downloaded.
        Host.waitFor(() -> online.getChildCount() == 2 && showsBitmap(online.getChildAt(0), 96));
        assertTrue(new File(WpaperConfigService.getThumbnailPath(served("thumbs/lake.png"))).exists());

        online.performItemClick(online.getChildAt(0), 0, 0);
        Intent intent = shadowOf(tab).getNextStartedActivityForResult().intent;
        WallpaperViewPagerActivity viewer = view(intent);
        // The full picture is stored at a local path derived from its URL; the loading view going
        // away marks the end of the download.
        String saved = WallpaperStorage.getLocalPath(Uri.parse(served("lake.png")));
        Host.waitFor(() -> viewer.findViewById(R.id.wallpaper_loading).getVisibility() == View.GONE);
        assertTrue(new File(saved).length() > 0);
        assertEquals("Lake", ((TextView) viewer.findViewById(R.id.description)).getText().toString());
        // the saved grid reads the folder again
        GridView grid = (GridView) tab.findViewById(R.id.wallpaper_grid);
        // The saved grid now holds the choose cell plus lake, so a downloaded picture joins the
        // saved list.
        Host.waitFor(() -> grid.getAdapter().getCount() == 2);
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        WallpaperInfo gone = new WallpaperInfo();
        gone.url = served("gone.png");
        gone.thumbnailPath = "/nothing/here.png";
        // One round per viewer path: 2147483648 bytes uses the image library, 512L << 20 =
        // 536870912 bytes is below 1 GB and does not.
        for (long memory : new long[] {2L << 30, 512L << 20}) {
            setMemory(memory);
            openTab();
            // Clearing earlier toasts makes the wait below see only this round's toast.
            ShadowToast.reset();
            WallpaperViewPagerActivity viewer = view(new Intent(this.app, WallpaperViewPagerActivity.class)
                    .putExtra("wallpaperInfo", gone));
            Host.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(this.app.getString(R.string.wallpaper_download_failed), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, viewer.findViewById(R.id.wallpaper_loading).getVisibility());
            assertFalse(new File(WallpaperStorage.getLocalPath(Uri.parse(gone.url))).exists());
            // nothing to set yet
            viewer.findViewById(R.id.wallpaper_set).performClick();
            // With no picture loaded the set button leaves the viewer open.
            assertFalse(viewer.isFinishing());
        }
        // the connection drops partway through the picture: no part of it is kept
        ServerSocket dropping = new ServerSocket(0);
        new Thread(() -> {
            // Closing the socket at the end of the try cuts the body short; an IOException here
            // only ends this one connection.
            try (Socket socket = dropping.accept()) {
                socket.getInputStream().read(new byte[4096]);
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n2710\r\nPNG".getBytes());
            } catch (IOException e) {
            }
        }).start();
        // The same WallpaperInfo is reused with its URL moved to the dropping server.
        gone.url = "http://localhost:" + dropping.getLocalPort() + "/cut.png";
        ShadowToast.reset();
        view(new Intent(this.app, WallpaperViewPagerActivity.class).putExtra("wallpaperInfo", gone));
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The partial body must not be left as a file at the derived local path.
        assertFalse(new File(WallpaperStorage.getLocalPath(Uri.parse(gone.url))).exists());
        dropping.close();
    }

    @Test
    public void setAndCropApplyTheWallpaper() throws Exception {
        save("wide", filled(400, 300, Color.BLUE));
        Activity tab = openTab();
        GridView grid = (GridView) tab.findViewById(R.id.wallpaper_grid);
        Host.waitFor(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent opened = shadowOf(tab).getNextStartedActivityForResult().intent;
        WallpaperViewPagerActivity viewer = view(opened);
        // Set applies the picture as it is and finishes the viewer with RESULT_OK and order
        // "finish".
        viewer.findViewById(R.id.wallpaper_set).performClick();
        Host.waitFor(viewer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals("finish", shadowOf(viewer).getResultIntent().getStringExtra("order"));
        // A width of 400 and a blue center show the whole picture was set uncropped.
        assertEquals(400, DeviceWallpaper.wallpaper.getWidth());
        assertEquals(Color.BLUE, DeviceWallpaper.wallpaper.getPixel(200, 150));
        // the store closes on that result
        shadowOf(tab).receiveResult(opened, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertTrue(tab.isFinishing());

        // a picture whose middle is green in a red frame: zoomed to its middle, only green is set
        Bitmap framed = filled(200, 200, Color.RED);
        new Canvas(framed).drawBitmap(filled(100, 100, Color.GREEN), 50, 50, null);
        save("framed", framed);
        viewer = view(new Intent(this.app, WallpaperViewPagerActivity.class).putExtra("fileName", "framed"));
        viewer.findViewById(R.id.wallpaper_crop).performClick();
        // Crop starts the cropper for a result, with the saved file's Uri as data, built here from
        // the captured intent.
        ShadowActivity.IntentForResult crop = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(Uri.fromFile(new File(WallpaperStorage.getWallpaperPath("framed"))), crop.intent.getData());
        WallpaperCropperActivity cropper = Robolectric.buildActivity(WallpaperCropperActivity.class, crop.intent).setup()
                .visible().get();
        PhotoView image = (PhotoView) cropper.findViewById(R.id.crop_image);
        // The second double tap starts 1000 ms later so the two are separate gestures; together
        // they leave the scale at 3.
        doubleTap(image, 0);
        doubleTap(image, 1000);
        assertEquals(3f, image.getScale(), 0.01f);
        cropper.findViewById(R.id.crop_set).performClick();
        Bitmap set = DeviceWallpaper.wallpaper;
        // At scale 3 a centered view of a 200 pixel picture spans about 67 pixels, from about 67
        // to 133, inside the green 50 to 149; the size check and the green corners confirm no red
        // is kept.
        assertTrue(set.getWidth() < 100 && set.getHeight() < 100);
        for (int[] at : new int[][] {{0, 0}, {set.getWidth() - 1, set.getHeight() - 1}}) {
            assertEquals(Color.GREEN, set.getPixel(at[0], at[1]));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper records in its preferences that the applied wallpaper was cropped.
        assertTrue(cropper.getSharedPreferences("store_pref_file", 0).getBoolean("APPLIED_WALLPAPER_CROPPED", false));
        // the viewer hands the cropper's result on
        shadowOf(viewer).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertTrue(viewer.isFinishing());
        assertEquals("finish", shadowOf(viewer).getResultIntent().getStringExtra("order"));
    }

    /** Two taps in the middle of the view, as a finger makes them. */
    private static void doubleTap(View view, long start) {
        // Taps land at the middle of the view, where the zoom centers.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long base = SystemClock.uptimeMillis() + start;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Event times run base, base+50, base+150 and base+200; the first pair shares down
            // time base and the second pair base+100.
            long downTime = base + (i < 2 ? 0 : 100);
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, base + i * 50 + (i < 2 ? 0 : 50), actions[i], x, y, 0));
        }
    }
}
