package com.briravia.lollipoplauncher;

import android.graphics.Rect;

/**
 * A view that keeps its content clear of the system bars: it is given the space they take.
 */
public interface InsetsReceiver {
    /**
     * Each side of the rect holds the space the bars take on that edge.
     */
    void applyInsets(Rect insets);
}
