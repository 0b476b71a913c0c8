package com.briravia.lollipoplauncher;

import android.view.View;

final class ViewAnimateRunnable implements Runnable {
    final Workspace workspace;
    private final View view;
    private final DragObject info;
    private final boolean animate;
    private final boolean fadeIn;

    ViewAnimateRunnable( Workspace workspace, View view, DragObject info, boolean animate, boolean fadeIn ) {
        this.workspace = workspace;
        this.view = view;
        this.info = info;
        this.animate = animate;
        this.fadeIn = fadeIn;
    }

    /**
     * Drop completion must run before clearDropState, since it may read the drag state being
     * cleared.
     */
    public final void run() {
        this.workspace.onDropCompleted( this.view, this.info, this.animate, this.fadeIn );
        this.workspace.clearDropState();
    }
}
