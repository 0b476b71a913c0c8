/*
 * Runs when the drawer reveal animation ends and puts the views back to their idle state. It first
 * tells the content and the tab host that the transition has ended and hides fromView. It then
 * drops the hardware layers used during the animation. Last, it marks the paged view's transition
 * done and clears the launcher's transition-active flag.
 */
package com.briravia.lollipoplauncher;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class AppsTabRevealEndListener extends AnimatorListenerAdapter {

    private final boolean animated;
    final Launcher launcher;
    private final AppsCustomizeTabHost tabHost;
    private final View content;
    private final AppsCustomizePagedView pagedView;
    private final View fromView;
    private final View firstChild;
    private final View fourthChild;
    private final View secondChild;
    private final View thirdChild;

    AppsTabRevealEndListener(Launcher launcher, View content, boolean animated, AppsCustomizeTabHost tabHost, View fromView, View firstChild, View secondChild, View thirdChild, View fourthChild, AppsCustomizePagedView pagedView) {
        this.launcher = launcher;
        this.content = content;
        this.animated = animated;
        this.tabHost = tabHost;
        this.fromView = fromView;
        this.firstChild = firstChild;
        this.secondChild = secondChild;
        this.thirdChild = thirdChild;
        this.fourthChild = fourthChild;
        this.pagedView = pagedView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Launcher.dispatchTransitionEnd(this.launcher, this.content, this.animated, false);
        Launcher.dispatchTransitionEnd(this.launcher, this.tabHost, this.animated, false);
        this.fromView.setVisibility(View.INVISIBLE);
        this.tabHost.setLayerType(View.LAYER_TYPE_NONE, null);
        // The first three children are skipped when they are null or have zero width, so only
        // laid-out views get their layer type reset.
        if (!(this.firstChild == null || this.firstChild.getWidth() == 0)) {
            this.firstChild.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (!(this.secondChild == null || this.secondChild.getWidth() == 0)) {
            this.secondChild.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        if (!(this.thirdChild == null || this.thirdChild.getWidth() == 0)) {
            this.thirdChild.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // The fourth child only needs to be non-null.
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
