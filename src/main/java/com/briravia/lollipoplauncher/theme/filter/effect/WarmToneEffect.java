/*
 * Produces a new ARGB_8888 bitmap the size of the input from three passes on one canvas:
 * HueSaturationFilter(0, -40) drawn from the original, then ColorBalanceFilter(40, -40) and
 * BrightnessContrastFilter(12, -6), each drawn from the partly finished result. Null input gives
 * null. The class extends ColorBalanceFilter, yet apply uses a separate ColorBalanceFilter
 * instance rather than its own settings.
 */
package com.briravia.lollipoplauncher.theme.filter.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.briravia.lollipoplauncher.theme.filter.matrix.BrightnessContrastFilter;
import com.briravia.lollipoplauncher.theme.filter.matrix.ColorBalanceFilter;
import com.briravia.lollipoplauncher.theme.filter.matrix.HueSaturationFilter;

public final class WarmToneEffect extends ColorBalanceFilter {
    @Override
    public final Bitmap apply(final Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        final Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        final HueSaturationFilter hue = new HueSaturationFilter(0, -40);
        hue.render(canvas, bitmap);
        final ColorBalanceFilter colorBalance = new ColorBalanceFilter(40, -40);
        colorBalance.render(canvas, result);
        (new BrightnessContrastFilter(12, -6)).render(canvas, result);
        System.gc();
        return result;
    }
}
