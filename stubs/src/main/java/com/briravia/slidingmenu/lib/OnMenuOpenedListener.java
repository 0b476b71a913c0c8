package com.briravia.slidingmenu.lib;

/**
 * Stand-in for the opened listener of an outside sliding-menu library (not served): told when the
 * menu has slid fully open.
 */
public interface OnMenuOpenedListener {
    void onMenuOpened();
}
