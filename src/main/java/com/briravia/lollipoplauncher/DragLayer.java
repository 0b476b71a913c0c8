package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The launcher's root view; it holds the content layout and what is shown above it: the
 * dragged item, an open folder and the resize frame of a widget. While a drag goes on it takes
 * the touches; a touch outside an open folder or resize frame closes it.
 */
public class DragLayer extends FrameLayout {
    Launcher launcher;
    /**
     * At most one frame at a time; showing another removes the current one first.
     */
    private ResizeFrameView resizeFrame;
    /** While a transition runs, touches are held back. */
    private boolean transitionActive;

    /** Children may be placed at x, y of this layer instead of by gravity. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x;
        public int y;
        public boolean customPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    void setTransitionActive(boolean active) {
        this.transitionActive = active;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).customPosition) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The descendant's bounds in this layer's coordinates. */
    void getDescendantRectRelativeToSelf(View descendant, Rect rect) {
        rect.set(0, 0, descendant.getWidth(), descendant.getHeight());
        // offsetDescendantRectToMyCoords throws if the view is not a descendant of this layer.
        offsetDescendantRectToMyCoords(descendant, rect);
    }

    /** Shows the resize frame around the widget. */
    void addWidgetToLayout(WidgetView widget, CellLayout layout) {
        clearResizeFrame();
        this.resizeFrame = new ResizeFrameView(getContext(), widget, layout, this);
        addView(this.resizeFrame);
    }

    void addWidgetToLayout(ResizeFrameView frame, CellLayout layout) {
        // A fresh frame is built for the same widget; if frame is the one shown, it is removed
        // first.
        addWidgetToLayout(frame.widget, layout);
    }

    void clearResizeFrame() {
        if (this.resizeFrame != null) {
            removeView(this.resizeFrame);
            this.resizeFrame = null;
        }
    }

    private boolean isOutside(View view, MotionEvent ev) {
        Rect rect = new Rect();
        getDescendantRectRelativeToSelf(view, rect);
        // Event points reaching this layer are in its own coordinates, like the rect.
        return !rect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a drag or transition runs, every touch is taken here and goes to onTouchEvent, so
        // children see none.
        if (this.transitionActive || this.launcher.dragController.isDragging()) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only the down is checked; the resize frame closes before an open folder is looked
            // at, and the touch is used up either way.
            if (this.resizeFrame != null && isOutside(this.resizeFrame, ev)) {
                clearResizeFrame();
                return true;
            }
            // A down outside the open folder's view closes the folder and goes no further.
            if (this.launcher.folderAnimView != null && isOutside(this.launcher.folderAnimView, ev)) {
                this.launcher.closeFolder();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The drag controller sees touches first; without a drag they fall through to
        // FrameLayout's handling.
        return this.launcher.dragController.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
