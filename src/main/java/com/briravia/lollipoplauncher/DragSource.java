package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Where a drag starts; it is told how the drop ended.
 */
public interface DragSource {
    /**
     * target is null when no drop target took the drag.
     */
    void onDropCompleted(View target, DragObject dragObject, boolean isFlingToDelete, boolean success);
}
