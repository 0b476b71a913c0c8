package com.briravia.lollipoplauncher.widget;

import android.view.View;

/**
 * Told which entry of an item's menu was chosen: the action, the item's view and the drag that
 * the long press started.
 */
public interface MenuActionListener {
    /**
     * data is an Object, so a listener casts it to what it expects.
     */
    void onMenuAction(int action, View target, Object data);
}
