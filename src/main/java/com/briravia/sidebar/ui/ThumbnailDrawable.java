package com.briravia.sidebar.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The sidebar's placeholder thumbnail: a plain grey fill of a fixed size, which it reports as its
 * intrinsic width and height.
 */
public class ThumbnailDrawable extends Drawable {
    private final int width;
    private final int height;
    private final Paint paint = new Paint();

    public ThumbnailDrawable(int width, int height) {
        this.width = width;
        this.height = height;
        // Opaque mid grey.
        this.paint.setColor(0xFF808080);
    }

    @Override
    public void draw(Canvas canvas) {
        // It fills whatever bounds it is given; the intrinsic size is only what it asks for.
        canvas.drawRect(getBounds(), this.paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because setAlpha can make the fill see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
