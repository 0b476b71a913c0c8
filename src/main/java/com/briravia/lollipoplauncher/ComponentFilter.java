package com.briravia.lollipoplauncher;

import android.content.ComponentName;

/**
 * Picks home-screen items: parent is the folder that holds info, or null.
 */
interface ComponentFilter {
    /**
     * Returns true to pick info; parent is null outside folders.
     */
    boolean accept(ItemInfo parent, ItemInfo info, ComponentName component);
}
