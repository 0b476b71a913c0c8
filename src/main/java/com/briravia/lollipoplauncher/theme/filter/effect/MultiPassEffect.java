package com.briravia.lollipoplauncher.theme.filter.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.briravia.lollipoplauncher.theme.filter.base.Filter;
import com.briravia.lollipoplauncher.theme.filter.matrix.BrightnessContrastFilter;
import com.briravia.lollipoplauncher.theme.filter.matrix.ColorBalanceFilter;
import com.briravia.lollipoplauncher.theme.filter.matrix.HueSaturationFilter;

public final class MultiPassEffect extends Filter {
    @Override
    public final Bitmap apply(final Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The output is always ARGB_8888 at the source's size, whatever the source's config; the
        // source bitmap is only read, never changed.
        final Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap2);
        final BrightnessContrastFilter bcf1 = new BrightnessContrastFilter(33, 11);
        // Only this first pass reads the original; every later pass reads back bitmap2 and draws
        // over it on the same canvas.
        bcf1.render(canvas, bitmap);
        final HueSaturationFilter hue = new HueSaturationFilter(11, -23);
        hue.render(canvas, bitmap2);
        (new ColorBalanceFilter(-30, 30)).render(canvas, bitmap2);
        // The same filter object is reused for the last pass, so these setters must run before the
        // second render, not after.
        bcf1.setBrightness(0);
        bcf1.setContrast(15);
        bcf1.render(canvas, bitmap2);
        // Requests a collection after several intermediate passes; returning bitmap2 does not
        // depend on it.
        System.gc();
        return bitmap2;
    }
}
