package com.briravia.lollipoplauncher;

/**
 * What a drag can be dropped on.
 */
public interface DropTarget {
    boolean acceptDrop(DragObject dragObject);

    void onDrop(DragObject dragObject);

    /** The drag is over this target, which takes it. */
    void onDragOver(DragObject dragObject);

    /** The drag has left this target, or ended. */
    void onDragExit(DragObject dragObject);
}
