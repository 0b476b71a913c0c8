package com.briravia.lollipoplauncher.theme.filter.matrix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.briravia.lollipoplauncher.theme.filter.base.Filter;

/***
 * Mix channels
 */
public class ChannelMixFilter extends Filter {

    /**
     * Null means no colour filter: render then draws src without change.
     */
    private float[] matrix = null;

    public ChannelMixFilter() {
        matrix = identityMatrix();
    }

    /**
     * Render the channel mix effect into the target canvas
     *
     * @param canvas The specified canvas, could be null to create a new bitmap
     * @param src The given input bitmap
     * @return src if canvas is not null, otherwise a new bitmap with effect; null if src is null
     */
    public Bitmap render(Canvas canvas, Bitmap src) {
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

        if (matrix != null) {
            ColorMatrix colorMatrix = new ColorMatrix(matrix);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(colorFilter);
        }

        // The matrix is cleared after every render, so a second render without new set calls gives
        // an unfiltered copy.
        canvas.drawBitmap(src, 0, 0, paint);

        // Reset to null color matrix after rendering,
        // call a set method to set the channels again
        matrix = null;

        return target;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        return render(null, src);
    }

    /**
     * Set red channel filter
     * @param r Red contribution, in percent
     * @param g Green contribution, in percent
     * @param b Blue contribution, in percent
     */
    public final void setRed(int r, int g, int b) {
        setRow(0, r, g, b);
    }

    /**
     * Set green channel filter
     * @param r Red contribution, in percent
     * @param g Green contribution, in percent
     * @param b Blue contribution, in percent
     */
    public final void setGreen(int r, int g, int b) {
        setRow(1, r, g, b);
    }

    /**
     * Set blue channel filter
     * @param r Red contribution, in percent
     * @param g Green contribution, in percent
     * @param b Blue contribution, in percent
     */
    public final void setBlue(int r, int g, int b) {
        setRow(2, r, g, b);
    }

    /**
     * Rows 0 to 2 are red, green and blue. Each row is five floats: R, G, B and A weights, then a
     * constant offset.
     */
    private void setRow(int row, int r, int g, int b) {
        // Recreates the identity matrix after a render has cleared it, so rows that are not set
        // stay unchanged.
        if (matrix == null) {
            matrix = identityMatrix();
        }

        int start = row * 5;
        // Percent becomes a weight. For example, 150 gives 1.5.
        matrix[start] = r / 100.0f;
        matrix[start + 1] = g / 100.0f;
        matrix[start + 2] = b / 100.0f;
        matrix[start + 3] = 0;   // alpha coefficient
        matrix[start + 4] = 0;   // constant 0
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
