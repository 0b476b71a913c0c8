/*
 * Holds at most one drag at a time, kept in dragObject from startDrag until endDrag clears it.
 * startDrag puts an ImageView of the dragged image on the drag layer. On each move, the touch
 * events the drag layer forwards shift that image and pick the first drop target that accepts,
 * searching back from the last registered one; that target gets onDragOver and every other target
 * gets onDragExit. Lifting the finger drops onto the accepting target, and any end of the drag
 * removes the image and, unless the drag object defers it, reports the outcome to the drag source.
 */
package com.briravia.lollipoplauncher;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Moves a dragged item's image with the finger over the drag layer and, when the finger lifts,
 * hands the item to the drop target that takes it.
 */
public class DragController {
    public static final int DRAG_ACTION_MOVE = 0;
    public static final int DRAG_ACTION_COPY = 1;

    private final Launcher launcher;
    /**
     * Searched from the end, so a target added later wins over an earlier one when both accept.
     */
    private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
    /** The drag going on, or null. */
    DragObject dragObject;
    private ImageView dragView;
    /**
     * The vector from the image's top-left corner to the touch point, in drag-layer pixels.
     */
    private final Point touchOffset = new Point();

    DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    void addDropTarget(DropTarget target) {
        this.dropTargets.add(target);
    }

    boolean isDragging() {
        return this.dragObject != null;
    }

    /**
     * Starts dragging dragInfo from source; the image b, scaled, shows where v is, shifted by
     * offset. A drag from elsewhere than the home screen shrinks its pages to take the drop.
     */
    public void startDrag(View v, Bitmap b, DragSource source, Object dragInfo, int action, Point offset, float scale) {
        Rect rect = new Rect();
        this.launcher.dragLayer.getDescendantRectRelativeToSelf(v, rect);
        this.dragObject = new DragObject();
        this.dragObject.dragInfo = dragInfo;
        this.dragObject.dragSource = source;
        // The drag begins at the view's centre, not at the real touch point.
        this.dragObject.x = rect.centerX();
        this.dragObject.y = rect.centerY();
        // Half the view's size plus offset: for a 96 by 96 view and no offset this is (48, 48), so
        // the first moveDragView puts the image's top-left corner at the view's top-left corner,
        // over the view.
        this.touchOffset.set(rect.width() / 2 + (offset == null ? 0 : offset.x),
                rect.height() / 2 + (offset == null ? 0 : offset.y));
        this.dragView = new ImageView(this.launcher);
        this.dragView.setImageBitmap(b);
        this.dragView.setScaleX(scale);
        this.dragView.setScaleY(scale);
        this.launcher.dragLayer.addView(this.dragView, new FrameLayout.LayoutParams(b.getWidth(), b.getHeight()));
        moveDragView();
        if (source != Launcher.workspace) {
            Launcher.workspace.enterSpringLoaded();
        }
    }

    private void moveDragView() {
        this.dragView.setTranslationX(this.dragObject.x - this.touchOffset.x);
        this.dragView.setTranslationY(this.dragObject.y - this.touchOffset.y);
    }

    /** Touches that reach the drag layer while a drag goes on; x and y are in its coordinates. */
    boolean onTouchEvent(MotionEvent ev) {
        if (this.dragObject == null) {
            return false;
        }
        // The position is updated before the switch, so both the move handling and drop see the
        // latest touch point.
        this.dragObject.x = (int) ev.getX();
        this.dragObject.y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveDragView();
                DropTarget over = null;
                for (int i = this.dropTargets.size() - 1; i >= 0 && over == null; i--) {
                    if (this.dropTargets.get(i).acceptDrop(this.dragObject)) {
                        over = this.dropTargets.get(i);
                    }
                }
                // Every target not under the finger gets onDragExit on each move, whether or not
                // it was entered before.
                for (DropTarget target : this.dropTargets) {
                    if (target == over) {
                        target.onDragOver(this.dragObject);
                    } else {
                        target.onDragExit(this.dragObject);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(null, false);
                break;
        }
        return true;
    }

    private void drop() {
        // Uses the same search order as a move: the last registered target that accepts at the
        // final point gets onDrop.
        for (int i = this.dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = this.dropTargets.get(i);
            if (target.acceptDrop(this.dragObject)) {
                target.onDrop(this.dragObject);
                endDrag(target, true);
                return;
            }
        }
        // No target accepted, so the drag ends as a failure with no target.
        endDrag(null, false);
    }

    private void endDrag(DropTarget target, boolean success) {
        DragObject d = this.dragObject;
        // Cleared before the callbacks, so isDragging is already false inside onDragExit and
        // onDropCompleted.
        this.dragObject = null;
        for (DropTarget dropTarget : this.dropTargets) {
            dropTarget.onDragExit(d);
        }
        this.launcher.dragLayer.removeView(this.dragView);
        this.dragView = null;
        // If a target set deferCleanup during onDrop, the source is not told here; otherwise it
        // learns the outcome now, with success false on a cancel or when no target accepted.
        if (!d.deferCleanup) {
            d.dragSource.onDropCompleted((View) target, d, false, success);
        }
    }
}
