/*
 * Click listener that forwards every click on the view it is attached to the workspace's
 * onBackgroundClick.
 */
package com.briravia.lollipoplauncher;

import android.view.View;

final class WorkspaceClickListener implements View.OnClickListener {
    final Workspace workspace;

    WorkspaceClickListener( Workspace workspace ) {
        this.workspace = workspace;
    }

    public final void onClick( View view ) {
        this.workspace.onBackgroundClick();
    }
}
