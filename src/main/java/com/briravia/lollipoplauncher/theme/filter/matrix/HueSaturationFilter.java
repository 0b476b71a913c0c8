package com.briravia.lollipoplauncher.theme.filter.matrix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.briravia.lollipoplauncher.theme.filter.base.Filter;

/**
 * Adjust image hue and saturation
 */
public final class HueSaturationFilter extends Filter {

    /**
     * A default instance has saturation 1, so it still applies a slight saturation boost of 1.03.
     */
    private int saturation = 1;
    private int hue = 0;

    /**
     * Default public constructor, does nothing
     */
    public HueSaturationFilter() {
    }

    /**
     * Create filter with specific hue and saturation
     * @param hue Hue, between -180 ~ 180
     * @param sat Saturation, between -100 ~ 100
     */
    public HueSaturationFilter(int hue, int sat) {
        if (hue < -180 || hue > 180)
            throw new IllegalArgumentException("Argument 'hue' must between -180 and 180!");
        this.hue = hue;

        if (sat < -100 || sat > 100)
            throw new IllegalArgumentException("Argument 'sat' must be or larger than 0!");
        this.saturation = sat;
    }


    /**
     * Render the hue and saturation effect into the target canvas
     *
     * @param canvas The specified canvas, could be null to create a new bitmap
     * @param src The given input bitmap
     * @return src if canvas is not null, otherwise a new bitmap with effect; null if src is null
     */
    public final Bitmap render(Canvas canvas, Bitmap src) {
        Bitmap target;

        if (src == null)
            return null;

        if (canvas == null) {
            target = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(target);
        } else {
            target = src;
        }

        float[] matrix = identityMatrix();

        float cos;
        float sin;
        if (hue != 0) {
            // Converts degrees to radians. The matrix below keeps luminance constant, using the
            // weights .213, .715 and .072.
            float angle = hue * (float) Math.PI / 180.0f;
            // FloatMath was removed from later Android API levels. Math.cos with a cast gives the
            // same result.
            cos = (float) Math.cos(angle);
            sin = (float) Math.sin(angle);

            matrix[0] = .213f + cos * .787f - sin * .213f;
            matrix[1] = .715f + cos * -.715f - sin * .715f;
            matrix[2] = .072f + cos * -.072f + sin * .928f;
            matrix[3] = 0f;
            matrix[4] = 0f;

            matrix[5] = .213f + cos * -.213f + sin * .143f;
            matrix[6] = .715f + cos * .28500003f + sin * .140f;
            matrix[7] = .072f + cos * -.072f - sin * .283f;
            matrix[8] = 0f;
            matrix[9] = 0f;

            matrix[10] = .213f + cos * -.213f + sin * -.787f;
            matrix[11] = .715f + cos * -.715f + sin * .715f;
            matrix[12] = .072f + cos * .928f + sin * .072f;
            matrix[13] = 0f;
            matrix[14] = 0f;

            matrix[15] = 0f;
            matrix[16] = 0f;
            matrix[17] = 0f;
            matrix[18] = 1f;
            matrix[19] = 0f;
        }

        ColorMatrix hueSatMatrix = new ColorMatrix(matrix);

        // Positive values scale three times harder: 100 gives 4.0 and -100 gives 0.0, which is
        // greyscale.
        if (saturation != 0) {
            ColorMatrix saturationMatrix = new ColorMatrix();
            float saturationBias = 1.0f + ((saturation > 0 ? 3.0f*saturation/100.0f : saturation/100.0f));
            saturationMatrix.setSaturation(saturationBias);
            // postConcat applies saturation after the hue rotation.
            hueSatMatrix.postConcat(saturationMatrix);
        }

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(hueSatMatrix);

        Paint paint = new Paint();
        // The effects draw each pass over the bitmap that it reads: the result replaces the pixel
        // rather than blending over it, or half-clear pixels grow opaque pass by pass.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(src, 0, 0, paint);

        return target;
    }

    @Override
    public final Bitmap apply(Bitmap src) {
        return render(null, src);
    }


    /**
     * Construct identity color matrix
     * @return identity matrix
     */
    private static float[] identityMatrix() {
        int y;
        float[] mat = new float[20];
        for (y = 19; y > 0; y--) mat[y] = 0;
        mat[18] = 1;
        mat[12] = mat[6] = mat[0] = 1;
        return mat;
    }
}
