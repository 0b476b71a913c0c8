package com.briravia.lollipoplauncher;

/**
 * Follows a page's move between two states: the weights tell how far it is from each.
 */
abstract class PageScrollListener {
    PageScrollListener() {
    }

    /**
     * The weights come from the caller; PageAlphaBlenderToNormal uses them as the shares of its
     * start and end alpha.
     */
    abstract void onScroll(float startWeight, float endWeight);
}
