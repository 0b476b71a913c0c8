package com.briravia.lollipoplauncher;

import android.content.ComponentName;

/**
 * An item that is being added to the home screen: an app (item type 1), an app widget (4) or one
 * of the launcher's own widgets (5), with its span and the smallest span it allows.
 */
public class PendingAddItemInfo extends ItemInfo {
    public ComponentName componentName;
    /**
     * A resize never makes the span smaller than these, and never smaller than one cell.
     */
    public int minSpanX = 1;
    public int minSpanY = 1;
}
