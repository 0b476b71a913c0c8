package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Told of a press on a widget that may turn into a drag, so the widget can be made ready before
 * the drag starts and dropped again if none does.
 */
public interface DragListener {
    /** A press on the widget view: its widget is made ready to be placed. */
    void prepareWidgetBind(View boundWidget);

    /** The press ended without a drag, or the drag is over: what was made ready goes. */
    void onDropCleanup();
}
