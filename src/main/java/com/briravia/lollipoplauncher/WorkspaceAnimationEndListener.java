/*
 * Animator listener that calls the workspace's finishAnimation whenever an animation ends; a
 * cancelled animation also ends, so it reaches this call too.
 */
package com.briravia.lollipoplauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class WorkspaceAnimationEndListener extends AnimatorListenerAdapter {
    final Workspace workspace;

    WorkspaceAnimationEndListener( Workspace workspace ) {
        this.workspace = workspace;
    }

    public final void onAnimationEnd( Animator animation ) {
        this.workspace.finishAnimation();
    }
}
