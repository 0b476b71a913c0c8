package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.Rect;

/**
 * The size, in dp, that a widget of a span has on the home screen.
 */
final class WidgetSizer {
    /**
     * Puts the smallest width and height of the span into left and top, the largest into right
     * and bottom. The cells of the home screen give both, so they are the same.
     */
    static void getWidgetSizeRanges(Context context, int spanX, int spanY, Rect out) {
        int[] size = Launcher.getWorkspace().estimateItemSize(spanX, spanY, false);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts pixels to dp with truncation. For example, 300 px and 301 px at density 2.0
        // both give 150 dp.
        int width = (int) (size[0] / density);
        int height = (int) (size[1] / density);
        out.set(width, height, width, height);
    }
}
