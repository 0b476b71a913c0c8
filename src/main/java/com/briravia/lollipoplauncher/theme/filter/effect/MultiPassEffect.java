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
        final Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        final BrightnessContrastFilter brightnessContrast = new BrightnessContrastFilter(33, 11);
        // Only this first pass reads the original; every later pass reads back result and draws
        // over it on the same canvas.
        brightnessContrast.render(canvas, bitmap);
        final HueSaturationFilter hue = new HueSaturationFilter(11, -23);
        hue.render(canvas, result);
        (new ColorBalanceFilter(-30, 30)).render(canvas, result);
        // The same filter object is reused for the last pass, so these setters must run before the
        // second render, not after.
        brightnessContrast.setBrightness(0);
        brightnessContrast.setContrast(15);
        brightnessContrast.render(canvas, result);
        // Requests a collection after several intermediate passes; returning result does not
        // depend on it.
        System.gc();
        return result;
    }
}
