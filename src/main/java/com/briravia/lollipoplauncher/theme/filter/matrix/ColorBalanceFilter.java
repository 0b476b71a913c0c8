package com.briravia.lollipoplauncher.theme.filter.matrix;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Adjust image color balance
 */
public class ColorBalanceFilter extends ChannelMixFilter {

    /**
     * Green is always 0, so the green row always keeps a 100% weight.
     */
    private int red = 0;
    private int green = 0;
    private int blue = 0;

    public ColorBalanceFilter() {
    }

    /**
     * Create filter with red and blue bias
     * @param red Red bias, between -100 ~ 100
     * @param blue Blue bias, between -100 ~ 100
     */
    public ColorBalanceFilter(int red, int blue) {
        if (red < -100 || red > 100)
            throw new IllegalArgumentException("Argument 'red' must between -100 and 100!");
        this.red = red;
        this.green = 0;

        if (blue < -100 || blue > 100)
            throw new IllegalArgumentException("Argument 'blue' must between -100 and 100!");
        this.blue = blue;
    }

    /**
     * Render the color balance effect into the target canvas
     *
     * @param canvas The specified canvas, could be null to create a new bitmap
     * @param src The given input bitmap
     * @return src if canvas is not null, otherwise a new bitmap with effect; null if src is null
     */
    @Override
    public final Bitmap render(Canvas canvas, Bitmap src) {
        // The rows are set again on every call because the parent render clears its matrix. For
        // example, red 100 gives a 150% red weight.
        setRed((red / 2) + 100, 0, 0);
        setGreen(0, (green / 2) + 100, 0);
        setBlue(0, 0, (blue / 2) + 100);
        return super.render(canvas, src);
    }
}
