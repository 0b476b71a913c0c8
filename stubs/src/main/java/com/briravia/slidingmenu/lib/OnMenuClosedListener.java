package com.briravia.slidingmenu.lib;

/**
 * Stand-in for the closed listener of an outside sliding-menu library (not served): told when the
 * open menu has slid fully closed.
 */
public interface OnMenuClosedListener {
    void onMenuClosed();
}
