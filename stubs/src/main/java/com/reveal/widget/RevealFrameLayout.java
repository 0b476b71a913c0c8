package com.reveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the FrameLayout of an outside circular-reveal library, which is not served. While a
 * reveal runs, the children are drawn only inside a circle around the reveal centre; an animator
 * grows (or shrinks) the circle through the float property "revealRadius", e.g.
 * {@code ObjectAnimator.ofFloat(layout, "revealRadius", 0f, radius)} after
 * {@link #setRevealCenter(float, float)}. A negative radius, the start value, means no reveal runs
 * and the children are drawn whole.
 */
public class RevealFrameLayout extends FrameLayout {
    private final Path clipPath = new Path();
    private float centerX;
    private float centerY;
    private float revealRadius = -1f;

    public RevealFrameLayout(Context context) {
        this(context, null);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The centre of the circle, in this layout's coordinates. */
    public void setRevealCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
    }

    public float getRevealRadius() {
        return this.revealRadius;
    }

    /** The radius of the circle the children show in; negative ends the reveal. */
    public void setRevealRadius(float radius) {
        this.revealRadius = radius;
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (this.revealRadius < 0) {
            return super.drawChild(canvas, child, drawingTime);
        }
        canvas.save();
        this.clipPath.reset();
        this.clipPath.addCircle(this.centerX, this.centerY, this.revealRadius, Path.Direction.CW);
        canvas.clipPath(this.clipPath);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }
}
