package com.briravia.lollipoplauncher;

import android.view.View;

final class ViewShowRunnable implements Runnable {
    final Workspace workspace;
    private final Runnable onFinish;
    private final View view;

    ViewShowRunnable( Workspace workspace, View view, Runnable onFinish ) {
        this.workspace = workspace;
        this.view = view;
        this.onFinish = onFinish;
    }

    /**
     * Either argument may be null; the view is made VISIBLE before the callback runs.
     */
    public final void run() {
        if (this.view != null) {
            this.view.setVisibility( View.VISIBLE );
        }
        if (this.onFinish != null) {
            this.onFinish.run();
        }
    }
}
