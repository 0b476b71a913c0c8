package com.briravia.lollipoplauncher;

/**
 * A page of a paged view that its pager can empty and ask how many items it shows.
 */
public interface PageCallbacks {
    /** Empties the page. */
    void clear();

    /** How many entries the page shows. */
    int getCount();
}
