package com.briravia.lollipoplauncher;

import android.content.pm.ActivityInfo;

/**
 * A shortcut-making activity of the edit mode's widget tab.
 */
public class ShortcutItemInfo extends PendingAddItemInfo {
    /**
     * The shortcut-making activity that this entry stands for.
     */
    public final ActivityInfo activityInfo;

    public ShortcutItemInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }
}
