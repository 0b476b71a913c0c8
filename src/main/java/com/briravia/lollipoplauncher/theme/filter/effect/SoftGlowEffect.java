/*
 * Builds a new ARGB_8888 bitmap the size of the input from three passes on one canvas:
 * HueSaturationFilter(0, -30) drawn from the original, then this class's own channel-mix pass and
 * BrightnessContrastFilter(12, -10), both drawn from the partly finished result. Null input gives
 * null.
 */
package com.briravia.lollipoplauncher.theme.filter.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.briravia.lollipoplauncher.theme.filter.matrix.BrightnessContrastFilter;
import com.briravia.lollipoplauncher.theme.filter.matrix.ChannelMixFilter;
import com.briravia.lollipoplauncher.theme.filter.matrix.HueSaturationFilter;

public final class SoftGlowEffect extends ChannelMixFilter {
    @Override
    public final Bitmap apply(final Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        final HueSaturationFilter hue = new HueSaturationFilter(0, -30);
        hue.render(canvas, bitmap);
        this.render(canvas, result);
        (new BrightnessContrastFilter(12, -10)).render(canvas, result);
        System.gc();
        return result;
    }

    @Override
    public final Bitmap render(Canvas canvas, Bitmap bitmap) {
        // All three channels get the same three values on every call, so anything set through the
        // setters between calls never lasts into a render.
        this.setRed(30, 59, 9);
        this.setGreen(30, 59, 9);
        this.setBlue(30, 59, 9);
        return super.render(canvas, bitmap);
    }
}
