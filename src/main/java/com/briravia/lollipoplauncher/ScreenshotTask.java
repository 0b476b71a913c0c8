/*
 * Captures the launcher window, lays it over the matching slice of the wallpaper, and saves the
 * merged image to the screenshot directory. It starts HidenActivity, reads the decor view's
 * drawing cache, and crops off the area above the visible frame. The wallpaper slice is then
 * offset according to the current workspace page. On an exception it disables the cache and clears
 * the ScreenShotService capturing and busy flags. Whether or not it fails, it finally broadcasts a
 * request to dismiss the progress bar.
 */
package com.briravia.lollipoplauncher;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.briravia.kkscreenshot.HidenActivity;
import com.briravia.kkscreenshot.util.ScreenshotPaths;
import com.briravia.kkscreenshot.util.ScreenshotSaver;
import com.briravia.kkscreenshot.service.ScreenShotService;

final class ScreenshotTask implements Runnable {
    final Launcher launcher;

    ScreenshotTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        this.launcher.startActivity(new Intent(this.launcher, HidenActivity.class));
        try {
            this.launcher.getWindow().getDecorView().setDrawingCacheEnabled(true);
            Bitmap rawBitmap = this.launcher.getWindow().getDecorView().getDrawingCache();
            Rect rect = new Rect();
            this.launcher.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The crop height is the cache height minus the visible frame's top, e.g. 1920 - 72 =
            // 1848.
            int height = rawBitmap.getHeight() - rect.top;
            Bitmap screenRawBitmap = Bitmap.createBitmap(rawBitmap, 0, rect.top, rawBitmap.getWidth(), height);
            // The wallpaper drawable must be a BitmapDrawable; otherwise the cast throws and the
            // catch below runs.
            Bitmap wallpaperRawBitmap = ((BitmapDrawable) WallpaperManager.getInstance(this.launcher).getDrawable()).getBitmap();
            // Wallpaper scroll step per workspace page
            float pageStep = (wallpaperRawBitmap.getWidth() - screenRawBitmap.getWidth()) / Math.max(1, Launcher.workspace.getPageCount() - 1);
            // A wallpaper shorter than the crop limits the slice height to the wallpaper height
            // minus the frame top.
            if (screenRawBitmap.getHeight() > wallpaperRawBitmap.getHeight()) {
                height = wallpaperRawBitmap.getHeight() - rect.top;
            }
            // With a 2160-px wallpaper, a 1080-px screen and 5 pages, pageStep is 1080 / 4 = 270,
            // so the third page slices from x = 540. A single page divides by 1 instead of 0.
            Bitmap merged = combineBitmaps(Bitmap.createBitmap(wallpaperRawBitmap, (int) (pageStep * this.launcher.getCurrentWorkspaceScreen()), rect.top, screenRawBitmap.getWidth(), height), screenRawBitmap);
            ScreenshotSaver.save(merged, ScreenshotPaths.getSaveDir());
            this.launcher.getWindow().getDecorView().setDrawingCacheEnabled(false);
        } catch (Exception e) {
            this.launcher.getWindow().getDecorView().setDrawingCacheEnabled(false);
            ScreenShotService.isCapturing = false;
            ScreenShotService.isBusy = false;
            e.printStackTrace();
        }
        this.launcher.sendBroadcast(new Intent("com.briravia.kkscreenshot.ACTION_PROGRESSBAR_DISMISS"));
    }

    /**
     * Draws the wallpaper slice as the base and centres the screen bitmap on it; the result takes
     * the slice's size, and a null slice yields null. For example, a 1848-px-high screen over an
     * 1800-px slice is drawn at y = -24.
     */
    private static Bitmap combineBitmaps(Bitmap screenshotRawBitmap, Bitmap layoutRawBitmap) {
        if (screenshotRawBitmap == null) {
            return null;
        }
        int width = screenshotRawBitmap.getWidth();
        int height = screenshotRawBitmap.getHeight();
        int layoutWidth = layoutRawBitmap.getWidth();
        int layoutHeight = layoutRawBitmap.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(screenshotRawBitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(layoutRawBitmap, (float) ((width - layoutWidth) / 2), (float) ((height - layoutHeight) / 2), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return resultBitmap;
    }
}
