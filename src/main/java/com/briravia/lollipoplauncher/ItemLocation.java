package com.briravia.lollipoplauncher;

/**
 * Where an edited item lives.
 */
enum ItemLocation {
    /**
     * The only value, so code that takes an ItemLocation gets this or null.
     */
    WORKSPACE
}
