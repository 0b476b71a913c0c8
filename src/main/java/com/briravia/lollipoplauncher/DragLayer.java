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
    private ResizeFrameView resizeFrame;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The descendant's bounds in this layer's coordinates. */
    void getDescendantRectRelativeToSelf(View descendant, Rect rect) {
        rect.set(0, 0, descendant.getWidth(), descendant.getHeight());
        offsetDescendantRectToMyCoords(descendant, rect);
    }

    /** Shows the resize frame around the widget. */
    void addWidgetToLayout(WidgetView widget, CellLayout layout) {
        clearResizeFrame();
        this.resizeFrame = new ResizeFrameView(getContext(), widget, layout, this);
        addView(this.resizeFrame);
    }

    void addWidgetToLayout(ResizeFrameView frame, CellLayout layout) {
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
        return !rect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.launcher.dragController.isDragging()) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (this.resizeFrame != null && isOutside(this.resizeFrame, ev)) {
                clearResizeFrame();
                return true;
            }
            if (this.launcher.folderAnimView != null && isOutside(this.launcher.folderAnimView, ev)) {
                this.launcher.closeFolder();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.launcher.dragController.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
