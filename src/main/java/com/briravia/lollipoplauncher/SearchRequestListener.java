package com.briravia.lollipoplauncher;

/**
 * Answers the home screen's search gesture.
 */
interface SearchRequestListener {
    /**
     * Called when a swipe goes past the first page, where the settings allow it.
     */
    void startSearch();
}
