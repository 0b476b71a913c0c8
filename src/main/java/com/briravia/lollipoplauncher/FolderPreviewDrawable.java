/*
 * Draws the preview once, in the constructor, onto a mutable copy of the background, and on each
 * draw only scales that bitmap into the bounds; alpha and colour filters are ignored.
 */
package com.briravia.lollipoplauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A folder's preview: its background with the icons of its first four apps, two by two.
 */
public class FolderPreviewDrawable extends Drawable {
    private final Bitmap preview;

    FolderPreviewDrawable(Bitmap background, FolderInfo folder, IconCache iconCache) {
        // A copy is taken because a Canvas can draw only into a mutable bitmap, and the background
        // itself stays untouched.
        this.preview = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(this.preview);
        int size = this.preview.getWidth();
        // With a width of 100, cell is 40 and margin (100 - 80) / 3 = 6, so slots start at 6 and
        // 52 on each axis and end at 92.
        int cell = size * 2 / 5;
        int margin = (size - 2 * cell) / 3;
        for (int i = 0; i < Math.min(4, folder.contents.size()); i++) {
            Bitmap icon = folder.contents.get(i).getIcon(iconCache);
            // An icon that cannot be loaded leaves its slot empty; later icons keep their own
            // slots.
            if (icon != null) {
                int left = margin + (i % 2) * (cell + margin);
                int top = margin + (i / 2) * (cell + margin);
                canvas.drawBitmap(icon, null, new Rect(left, top, left + cell, top + cell), null);
            }
        }
    }

    public Bitmap getPreviewBitmap() {
        return this.preview;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(this.preview, null, getBounds(), null);
    }

    @Override
    public int getIntrinsicWidth() {
        return this.preview.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.preview.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
