package com.briravia.lollipoplauncher.theme.store.model;

/**
 * One theme in a store list.
 */
public class ThemeItem {
    public String packageName;
    public String label;
    /** The preview image file, or null. */
    public String previewPath;
    /** Whether it is the theme in use; such a tile is marked. */
    public boolean selected;
    /** Its place in the list that it was loaded from. */
    public int index;
}
