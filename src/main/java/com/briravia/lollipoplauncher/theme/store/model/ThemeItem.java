package com.briravia.lollipoplauncher.theme.store.model;

/**
 * One theme in a store list.
 */
public class ThemeItem {
    public String packageName;
    public String label;
    /** The preview image file, or null. */
    public String previewPath;
}
