package com.briravia.lollipoplauncher;

import android.content.Intent;

/**
 * An item of the home screen and where it stands: container -100 is a desktop page (screen is
 * its index), -101 is the dock; cellX and cellY are its cell, spanX and spanY its size in cells.
 */
public class ItemInfo {
    /**
     * -1 marks an item that is not stored yet; container, screen and the cells use -1 for an item
     * that is not placed.
     */
    public long id = -1L;
    public int itemType;
    public long container = -1L;
    public long screen = -1L;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;

    /**
     * An item with no intent returns null; subclasses may return one.
     */
    public Intent getIntent() {
        return null;
    }
}
