package com.briravia.lollipoplauncher.gesture;

import android.view.MotionEvent;

/**
 * Follows one touch that its view has classed as a horizontal drag: it is fed the down event, the
 * first horizontal move and the up or cancel event. When the touch ends as a finished swipe
 * sideways it reports state 1 (STATE_SWIPED) to its listener, then goes back to state 0 (idle).
 */
public class GestureHandler {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SWIPED = 1;

    private GestureListener listener;
    private float downX;
    private boolean movedSideways;

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /** Down starts a new touch; a move fed afterwards marks it as a sideways drag. */
    public void trackTouch(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = ev.getX();
            // Reset here so that a move from an earlier touch is not counted.
            this.movedSideways = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Any move counts, because the view has already judged the direction.
            this.movedSideways = true;
        }
    }

    /**
     * Ends the touch. A sideways drag that is finished (not cancelled, and commit true) and that
     * ends away from where it went down is a swipe.
     */
    public void finishTouch(MotionEvent ev, boolean commit) {
        // A cancel, or a lift at the same x as the down (120.0 to 120.0), is not a swipe.
        boolean swiped = commit && this.movedSideways
                && ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() != this.downX;
        // Cleared at every end, so the next touch needs a move of its own.
        this.movedSideways = false;
        if (swiped && this.listener != null) {
            this.listener.onGestureStateChanged(STATE_SWIPED);
        }
    }
}
