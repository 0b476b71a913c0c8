package com.briravia.lollipoplauncher;

/**
 * What a drag can be dropped on.
 */
public interface DropTarget {
    boolean acceptDrop(DragObject dragObject);

    void onDrop(DragObject dragObject);
}
