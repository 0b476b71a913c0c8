package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Widget previews: the provider package's preview image, or, when it has none, its icon drawn on
 * a plain card of the widget's span. The previews shown on the widget tab are kept in the preview
 * cache of IconCacheManager, keyed "package/class:..." by the provider.
 */
final class PreviewRenderer {
    private final Launcher launcher;
    private final PackageManager packageManager;
    /** One cell of a card. */
    private final int cellSize;
    private final int iconSize;
    private final int cardColor;
    /** The cell of the widget tab that a preview must fit in. */
    private int previewWidth = Integer.MAX_VALUE;
    private int previewHeight = Integer.MAX_VALUE;

    PreviewRenderer(Launcher launcher) {
        this.launcher = launcher;
        this.packageManager = launcher.getPackageManager();
        this.cellSize = launcher.getResources().getDimensionPixelSize(R.dimen.widget_preview_cell_size);
        this.iconSize = launcher.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        this.cardColor = launcher.getResources().getColor(R.color.widget_preview_card);
    }

    /** Sets the cell of the widget tab that the previews of generatePreview must fit in. */
    void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    /** The widest a preview of the span is shown: the span's width in card cells. */
    int maxWidthForSpan(int spanX) {
        // With 100 px cells, a span of 3 is at most 300 px wide.
        return spanX * this.cellSize;
    }

    /**
     * The preview of a widget tab entry (an app widget provider, a shortcut activity or a launcher
     * widget), fitted in the tab's cell; made once and then taken from the preview cache.
     */
    Bitmap generatePreview(Object item) {
        if (item instanceof AppWidgetProviderInfo) {
            AppWidgetProviderInfo info = (AppWidgetProviderInfo) item;
            int[] span = Launcher.getSpanForWidget(this.launcher, info);
            // Index 0 of the span is the width in cells and index 1 is the height.
            return getCachedPreview(info.provider, info.previewImage, info.icon, span[0], span[1]);
        } else if (item instanceof ResolveInfo) {
            // a shortcut takes one cell and shows its activity's icon
            ResolveInfo info = (ResolveInfo) item;
            ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            // A preview image of 0 means there is none, so the shortcut is drawn as its icon on a
            // one-cell card.
            return getCachedPreview(component, 0, info.activityInfo.getIconResource(), 1, 1);
        } else {
            CustomWidgetSpec spec = (CustomWidgetSpec) item;
            // Launcher widgets are keyed by the launcher's own component, with the launcher icon
            // as fallback.
            return getCachedPreview(new ComponentName(this.launcher, Launcher.class),
                    ItemFactory.getPreviewImage(spec), R.mipmap.ic_launcher_home, spec.spanX, spec.spanY);
        }
    }

    private Bitmap getCachedPreview(ComponentName provider, int previewImage, int iconRes, int spanX, int spanY) {
        HashMap<String, Bitmap> previewCache = IconCacheManager.getInstance().getPreviewCache();
        // The key holds the size limits, so a new tab cell size gives new entries while the old
        // ones stay in the cache.
        int maxWidth = Math.min(this.previewWidth, maxWidthForSpan(spanX));
        String key = provider.flattenToString() + ":" + previewImage + ":" + iconRes + ":" + spanX + "x" + spanY
                + ":" + maxWidth + "x" + this.previewHeight;
        Bitmap preview;
        // The lock is held only for the get and the put, not for the render. Two threads may
        // render the same preview, and the last put is kept.
        synchronized (previewCache) {
            preview = previewCache.get(key);
        }
        if (preview == null) {
            preview = renderPreview(provider, previewImage, iconRes, spanX, spanY, maxWidth, this.previewHeight,
                    null, new int[1]);
            synchronized (previewCache) {
                // This same bitmap is returned to every later caller with the key.
                previewCache.put(key, preview);
            }
        }
        return preview;
    }

    /**
     * A new preview at most maxWidth wide (the caller may recycle it), drawn into the given bitmap
     * instead when there is one. outWidth[0] gets the width of the preview before it was scaled
     * down to maxWidth.
     */
    Bitmap generateWidgetPreview(ComponentName provider, int previewImage, int iconRes, int spanX, int spanY,
            int maxWidth, Bitmap preview, int[] outWidth) {
        return renderPreview(provider, previewImage, iconRes, spanX, spanY, maxWidth, Integer.MAX_VALUE,
                preview, outWidth);
    }

    private Bitmap renderPreview(ComponentName provider, int previewImage, int iconRes, int spanX, int spanY,
            int maxWidth, int maxHeight, Bitmap preview, int[] outWidth) {
        String packageName = provider.getPackageName();
        // A preview image of 0, or one that the package cannot give, falls back to the icon card.
        Drawable image = previewImage != 0 ? this.packageManager.getDrawable(packageName, previewImage, null) : null;
        int width;
        int height;
        if (image != null) {
            width = image.getIntrinsicWidth();
            height = image.getIntrinsicHeight();
        } else {
            width = spanX * this.cellSize;
            height = spanY * this.cellSize;
        }
        // The width is recorded before any scaling.
        outWidth[0] = width;

        // only scaled down, keeping its shape
        float scale = Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));
        // At least 1 px, since createBitmap rejects a width or height of 0.
        int scaledWidth = Math.max(1, (int) (width * scale));
        int scaledHeight = Math.max(1, (int) (height * scale));
        if (preview == null) {
            preview = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        } else {
            // A passed bitmap is erased and reused at its own size. Drawing covers only
            // scaledWidth x scaledHeight from its top left.
            preview.eraseColor(Color.TRANSPARENT);
        }

        if (image != null) {
            renderDrawableToBitmap(image, preview, 0, 0, scaledWidth, scaledHeight);
        } else {
            Paint paint = new Paint();
            paint.setColor(this.cardColor);
            Canvas canvas = new Canvas(preview);
            canvas.drawRect(0, 0, scaledWidth, scaledHeight, paint);
            canvas.setBitmap(null);

            Drawable icon = iconRes != 0 ? this.packageManager.getDrawable(packageName, iconRes, null) : null;
            if (icon == null) {
                icon = this.packageManager.getDefaultActivityIcon();
            }
            // The icon is never larger than the app icon size or the card's shorter side, and it
            // is centred. A 200x100 card with a 48 px icon puts it at 76,26.
            int size = Math.min(this.iconSize, Math.min(scaledWidth, scaledHeight));
            renderDrawableToBitmap(icon, preview, (scaledWidth - size) / 2, (scaledHeight - size) / 2, size, size);
        }
        return preview;
    }

    /** Draws the drawable into the bitmap at x, y with the given size. */
    static void renderDrawableToBitmap(Drawable drawable, Bitmap bitmap, int x, int y, int width, int height) {
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(x, y, x + width, y + height);
        drawable.draw(canvas);
        canvas.setBitmap(null);
    }

    /** Drops the cached previews of the package's widgets. */
    static void removePackagePreviews(HashMap<String, Bitmap> previewCache, String packageName) {
        synchronized (previewCache) {
            Iterator<String> keys = previewCache.keySet().iterator();
            while (keys.hasNext()) {
                // Keys begin with "package/", so the slash keeps "com.a" from matching keys of
                // "com.ab".
                if (keys.next().startsWith(packageName + "/")) {
                    keys.remove();
                }
            }
        }
    }
}
