/*
 * Animator update listener that passes each animated value to the workspace's setBackgroundAlpha;
 * the animator must produce Float values, or the cast throws.
 */
package com.briravia.lollipoplauncher;

import android.animation.ValueAnimator;

final class WorkspaceBackgroundAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final Workspace workspace;

    WorkspaceBackgroundAlphaListener( Workspace workspace ) {
        this.workspace = workspace;
    }

    public final void onAnimationUpdate( ValueAnimator animator ) {
        this.workspace.setBackgroundAlpha( (Float) animator.getAnimatedValue() );
    }
}
