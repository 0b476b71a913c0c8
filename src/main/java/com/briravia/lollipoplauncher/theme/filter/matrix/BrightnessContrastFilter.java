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
 * Filter that enhance image brightness and contrast
 */
public final class BrightnessContrastFilter extends Filter {

    /**
     * Zero for either value leaves that part of the matrix as identity, so a default instance
     * draws an unchanged copy.
     */
    private int brightness = 0;
    private int contrast = 0;

    /**
     * 101 entries, indexed directly by contrast 0 to 100. Entry 50 is 1.0 and entry 100 is 10.0.
     */
    private static final float[] contrastCurve = new float[] {
            0.0f, 0.01f, 0.02f, 0.04f, 0.05f, 0.06f, 0.07f, 0.08f, 0.1f, 0.11f,
            0.12f, 0.14f, 0.15f, 0.16f, 0.17f, 0.18f, 0.2f, 0.21f, 0.22f, 0.24f,
            0.25f, 0.27f, 0.28f, 0.3f, 0.32f, 0.34f, 0.36f, 0.38f, 0.4f, 0.42f,
            0.44f, 0.46f, 0.48f, 0.5f, 0.53f, 0.56f, 0.59f, 0.62f, 0.65f, 0.68f,
            0.71f, 0.74f, 0.77f, 0.8f, 0.83f, 0.86f, 0.89f, 0.92f, 0.95f, 0.98f,
            1.0f, 1.06f, 1.12f, 1.18f, 1.24f, 1.3f, 1.36f, 1.42f, 1.48f, 1.54f,
            1.6f, 1.66f, 1.72f, 1.78f, 1.84f, 1.9f, 1.96f, 2.0f, 2.12f, 2.25f,
            2.37f, 2.5f, 2.62f, 2.75f, 2.87f, 3.0f, 3.2f, 3.4f, 3.6f, 3.8f,
            4.0f, 4.3f, 4.7f, 4.9f, 5.0f, 5.5f, 6.0f, 6.5f, 6.8f, 7.0f,
            7.3f, 7.5f, 7.8f, 8.0f, 8.4f, 8.7f, 9.0f, 9.4f, 9.6f, 9.8f,
            10.0f
    };

    /**
     * Default public constructor, does nothing, brightness and contrast
     * could be set through methods
     */
    public BrightnessContrastFilter() {
    }

    /**
     * Create filter with specific brightness and contrast
     *
     * @param bri Brightness, between -255 ~ 255
     * @param con Contrast, between -100 ~ 100
     */
    public BrightnessContrastFilter(int bri, int con) {
        setBrightness(bri);
        setContrast(con);
    }

    /**
     * Set brightness for the filter
     *
     * @param bri Brightness, between -255 ~ 255
     */
    public final void setBrightness(int bri) {
        if (bri < -255 || bri > 255)
            throw new IllegalArgumentException("Argement 'bri' must between -255 and 255");
        this.brightness = bri;
    }

    /**
     * Set contrast for the filter
     *
     * @param con Contrast, between -100 ~ 100
     */
    public final void setContrast(int con) {
        if (con < -100 || con > 100)
            throw new IllegalArgumentException("Argement 'con' must between -100 and 100");
        this.contrast = con;
    }

    /**
     * Render the brightness and contrast effect into the target canvas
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

        Paint paint = new Paint();
        // The effects draw each pass over the bitmap that it reads: the result replaces the pixel
        // rather than blending over it, or half-clear pixels grow opaque pass by pass.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        float[] cm = identityMatrix();
        if (contrast != 0) {
            float s, o;
            // Negative contrast maps linearly, so -100 gives s = 0 (flat image) and -50 gives s =
            // 63.5.
            if (contrast < 0) {
                // 127 * (x/100) + 127
                s = ((float) contrast / 100.0f * 127.0f) + 127.0f;
            } else {
                int x = contrast;
                // x is an int, so dot is always 0 and the interpolation branch is never taken.
                float dot = x % 1;
                if (dot == 0) {
                    s = contrastCurve[x << 0];
                } else {
                    s = (contrastCurve[x << 0] * (1 - dot)) + (contrastCurve[(x << 0) + 1] * dot); //interpolated
                }
                // Example: contrast 50 reads 1.0, so s = 254 and scale = 2.0.
                s = (127.0f * s) + 127.0f;
            }
            float scale = s / 127.0f;
            cm[0] = cm[6] = cm[12] = scale;
            // Offset for that example is (127 - 254) / 2 = -63.5, added to each of R, G and B.
            o = ((127.0f - s) * 0.5f);
            cm[4] = cm[9] = cm[14] = o;
        }

        if (brightness != 0) {
            // Brightness is added after the contrast offset, so both shifts apply together in one
            // matrix.
            cm[4] += brightness;
            cm[9] += brightness;
            cm[14] += brightness;
        }

        ColorMatrix colorMatrix = new ColorMatrix(cm);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

        paint.setColorFilter(colorFilter);
        // When a canvas is passed in, src is returned as the result, whatever bitmap the canvas
        // actually draws into.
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
        // Java zero-fills new arrays, so this loop changes nothing. Slot 0 is set just below.
        for (y = 19; y > 0; y--) mat[y] = 0;
        // Slots 0, 6, 12 and 18 are the diagonal of the 4x5 RGBA matrix.
        mat[18] = 1;
        mat[12] = mat[6] = mat[0] = 1;
        return mat;
    }
}
