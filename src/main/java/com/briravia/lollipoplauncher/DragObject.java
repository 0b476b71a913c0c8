package com.briravia.lollipoplauncher;

/**
 * A drag in progress: what is dragged, from where, and the point of the drag layer it is at.
 */
public class DragObject {
    public Object dragInfo;
    public DragSource dragSource;
    /**
     * In drag layer coordinates; the finger's last point once a touch event has arrived.
     */
    public int x;
    public int y;
    /** Set by a drop target that finishes the drop later, itself. */
    public boolean deferCleanup;
}
