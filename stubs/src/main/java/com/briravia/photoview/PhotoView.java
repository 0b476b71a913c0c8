package com.briravia.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for the zoomable image view of an outside library (PhotoView 1.x, whose served build is
 * an AAR that the plain build can't take), under the name the code uses: an ImageView that fits
 * its picture in the middle of the view, zooms it (1 to 3 times) with a pinch or a double tap at
 * that point, and moves it with a drag while it is larger than the view. getDisplayRect() is where
 * the picture is drawn, in the view's pixels.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    /** The fit in the middle of the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The zoom and drag on top of the fit. */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 1x, 2x, 3x, then back to the fit
                float scale = getScale() + 1f;
                // This stub steps the double tap by one: 2x, then 3x, then back. PhotoView itself
                // steps to its medium scale (1.75 by default), then to its maximum (3), then back
                // to its minimum.
                zoomTo(scale > MAX_SCALE + 0.01f ? 1f : scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (this.gestureDetector != null) {
            this.zoomMatrix.reset();
            fitPicture();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        fitPicture();
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // while zoomed, a drag moves the picture, not the pager around it
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        this.scaleDetector.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

    /** How many times the picture is zoomed past the fit. */
    public float getScale() {
        float[] values = new float[9];
        this.zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Where the picture is drawn, in the view's pixels, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        this.displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.drawMatrix.mapRect(this.displayRect);
        return this.displayRect;
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        this.zoomMatrix.postScale(scale / getScale(), scale / getScale(), focusX, focusY);
        applyMatrix();
    }

    private void fitPicture() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        this.baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /** Keeps the picture over the whole view where it is larger than the view, else in the middle. */
    private void applyMatrix() {
        this.drawMatrix.set(this.baseMatrix);
        this.drawMatrix.postConcat(this.zoomMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            this.zoomMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
            this.drawMatrix.set(this.baseMatrix);
            this.drawMatrix.postConcat(this.zoomMatrix);
        }
        setImageMatrix(this.drawMatrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
