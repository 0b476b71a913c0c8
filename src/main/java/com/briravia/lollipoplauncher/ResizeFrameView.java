/*
 * A press within handleSize of an edge chooses which edges follow the finger. Each later move
 * shifts those edges of frame by the finger's travel since the previous event, and the new margins
 * move and size the view. On release, commitResize rounds the frame to cells, and place then snaps
 * the frame back onto the widget's bounds, whether or not the cells were taken. The frame, the
 * widget's rect and the layout's origin are all in the drag layer's coordinates.
 */
package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame over a widget of the home screen: dragging an edge resizes the widget by whole cells,
 * into free cells, down to its smallest span; the new span is stored.
 */
public class ResizeFrameView extends FrameLayout {
    final WidgetView widget;
    private final CellLayout layout;
    private final DragLayer dragLayer;
    private final int handleSize;
    private final Rect frame = new Rect();
    /**
     * The edges grabbed at the down press; a press near a corner grabs two.
     */
    private boolean left, top, right, bottom;
    private float downX, downY;

    ResizeFrameView(Context context, WidgetView widget, CellLayout layout, DragLayer dragLayer) {
        super(context);
        this.widget = widget;
        this.layout = layout;
        this.dragLayer = dragLayer;
        // 24 dp in pixels, for example 72 px at density 3.
        this.handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        setBackgroundResource(R.drawable.widget_resize_frame);
        place();
    }

    private void place() {
        this.dragLayer.getDescendantRectRelativeToSelf(this.widget, this.frame);
        applyFrame();
    }

    private void applyFrame() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.frame.width(), this.frame.height());
        lp.leftMargin = this.frame.left;
        lp.topMargin = this.frame.top;
        setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.left = ev.getX() < this.handleSize;
                this.top = ev.getY() < this.handleSize;
                this.right = ev.getX() > getWidth() - this.handleSize;
                this.bottom = ev.getY() > getHeight() - this.handleSize;
                this.downX = ev.getRawX();
                this.downY = ev.getRawY();
                // A press away from every edge returns false, so the frame declines the touch and
                // gets none of its later events.
                return this.left || this.top || this.right || this.bottom;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Raw screen coordinates, so the frame's own movement does not skew the delta;
                // downX and downY move along, making it the step since the last event.
                int dx = (int) (ev.getRawX() - this.downX);
                int dy = (int) (ev.getRawY() - this.downY);
                this.downX = ev.getRawX();
                this.downY = ev.getRawY();
                this.frame.left += this.left ? dx : 0;
                this.frame.top += this.top ? dy : 0;
                this.frame.right += this.right ? dx : 0;
                this.frame.bottom += this.bottom ? dy : 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    commitResize();
                    // Runs after the commit so the frame shows the cells the widget now holds, or
                    // its old ones when the new ones were not free.
                    place();
                } else {
                    applyFrame();
                }
                return true;
        }
        return false;
    }

    /** Takes the whole cells nearest the frame, where they are free and the span allows. */
    private void commitResize() {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) this.widget.getLayoutParams();
        PendingAddItemInfo item = (PendingAddItemInfo) this.widget.getTag();
        Rect origin = new Rect();
        this.dragLayer.getDescendantRectRelativeToSelf(this.layout, origin);
        int cellWidth = this.layout.getCellWidth();
        int cellHeight = this.layout.getCellHeight();
        // For example, frame.left 410, origin.left 50 and cellWidth 120 give 360 / 120 = 3, so
        // cellX is 3; a frame 200 wide gives 1.67, rounded to span 2.
        int cellX = Math.max(0, Math.round((this.frame.left - origin.left) / (float) cellWidth));
        int cellY = Math.max(0, Math.round((this.frame.top - origin.top) / (float) cellHeight));
        int spanX = Math.max(item.minSpanX, Math.round(this.frame.width() / (float) cellWidth));
        int spanY = Math.max(item.minSpanY, Math.round(this.frame.height() / (float) cellHeight));
        // The widget is passed so that its own current cells count as free; when other items hold
        // the cells, nothing changes.
        if (this.layout.isVacant(cellX, cellY, spanX, spanY, this.widget)) {
            lp.cellX = item.cellX = cellX;
            lp.cellY = item.cellY = cellY;
            lp.cellHSpan = item.spanX = spanX;
            lp.cellVSpan = item.spanY = spanY;
            this.widget.requestLayout();
            // Measures and lays out at the current size right away, so the widget takes its new
            // cells without waiting for the next layout pass.
            this.layout.measure(MeasureSpec.makeMeasureSpec(this.layout.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.layout.getHeight(), MeasureSpec.EXACTLY));
            this.layout.layout(this.layout.getLeft(), this.layout.getTop(), this.layout.getRight(), this.layout.getBottom());
            // Stores the cell and span that were just written into the item.
            LauncherModel.updateItemInDatabase(getContext(), item);
        }
    }
}
