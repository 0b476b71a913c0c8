package com.briravia.lollipoplauncher.gesture;

/**
 * Hears the state a GestureHandler reaches; state 1 is a finished horizontal swipe.
 */
public interface GestureListener {
    /**
     * Called from finishTouch, at once, on whichever thread feeds the handler its events.
     */
    void onGestureStateChanged(int newState);
}
