package com.briravia.lollipoplauncher;

/**
 * A folder.
 */
public class AppEntry extends ItemInfo {
    public CharSequence title;
}
