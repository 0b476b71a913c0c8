/*
 * Runs when the reveal animation ends and returns the views it used to their idle state. The
 * content and the tab host are told the transition has ended, the hidden view is put away, and the
 * hardware layers used during the animation are dropped. The paged view's transition is then
 * marked done and the launcher's transition-active flag is cleared.
 */
package com.briravia.lollipoplauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class RevealEndListener extends AnimatorListenerAdapter {

    private final boolean animated;
    final Launcher launcher;
    private final AppsCustomizeTabHost tabHost;
    private final AppsCustomizePagedView pagedView;
    private final View content;
    private final View hidden;
    private final View firstChild;
    private final View secondChild;
    private final View thirdChild;
    private final View fourthChild;

    RevealEndListener(Launcher launcher, View content, boolean animated, AppsCustomizeTabHost tabHost, View hidden, View firstChild, View secondChild, View thirdChild, View fourthChild, AppsCustomizePagedView pagedView) {
        this.launcher = launcher;
        this.content = content;
        this.animated = animated;
        this.tabHost = tabHost;
        this.hidden = hidden;
        this.firstChild = firstChild;
        this.secondChild = secondChild;
        this.thirdChild = thirdChild;
        this.fourthChild = fourthChild;
        this.pagedView = pagedView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        // The end of the transition is dispatched before any visibility or layer changes.
        Launcher.dispatchTransitionEnd(this.launcher, this.content, this.animated, false);
        Launcher.dispatchTransitionEnd(this.launcher, this.tabHost, this.animated, false);
        // The hidden view is made invisible and its layer type reset.
        this.hidden.setVisibility(View.INVISIBLE);
        this.hidden.setLayerType(View.LAYER_TYPE_NONE, null);
        this.tabHost.setLayerType(View.LAYER_TYPE_NONE, null);
        // The first three children are skipped when they are null or have zero width, so only
        // laid-out views get their layer type reset; the fourth only needs to be non-null.
        if (!(this.firstChild == null || this.firstChild.getWidth() == 0)) {
            this.firstChild.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (!(this.secondChild == null || this.secondChild.getWidth() == 0)) {
            this.secondChild.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (!(this.thirdChild == null || this.thirdChild.getWidth() == 0)) {
            this.thirdChild.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (this.fourthChild != null) {
            this.fourthChild.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // These flags are set last, after every layer is dropped; when transitionCallback is null,
        // only the paged view is told.
        this.pagedView.setTransitionDone(true);
        if (this.launcher.transitionCallback != null) {
            this.launcher.transitionCallback.setTransitionActive(false);
        }
    }
}
