/*
 * Wraps a bitmap as a Drawable that stretches it to whatever bounds it is given. Its intrinsic
 * size stays the bitmap's own pixel size, and alpha and colour filter both go through one shared
 * Paint.
 */
package com.briravia.lollipoplauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A bitmap drawn into the drawable's bounds; its intrinsic size is the bitmap's.
 */
public class IconDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public IconDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null source rectangle takes the whole bitmap, scaled into the current bounds.
        canvas.drawBitmap(this.bitmap, null, getBounds(), this.paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        // A Paint change alone draws nothing new; invalidateSelf asks the host to draw again.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
