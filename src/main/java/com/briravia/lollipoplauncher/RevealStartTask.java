/*
 * Starts a reveal transition, but only if its animator is still the launcher's current reveal
 * animator, so a stale posted start is ignored. When it runs, it dispatches the transition start
 * and sets the reveal layout's alpha. It then builds hardware layers for the listed views and
 * starts the reveal animator, followed by the optional state animation.
 */
package com.briravia.lollipoplauncher;

import android.os.Build;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.reveal.widget.RevealFrameLayout;

import java.util.ArrayList;

final class RevealStartTask implements Runnable {
    private final RevealFrameLayout revealLayout;
    private final float alpha;
    private final AppsCustomizeTabHost tabHost;
    private final Animator animator;
    final Launcher launcher;
    private final ArrayList layerViews;
    private final View content;
    private final boolean animated;

    RevealStartTask(Launcher launcher, Animator animator, View content, boolean animated, AppsCustomizeTabHost tabHost, RevealFrameLayout revealLayout, float alpha, ArrayList layerViews) {
        this.launcher = launcher;
        this.animator = animator;
        this.content = content;
        this.animated = animated;
        this.tabHost = tabHost;
        this.revealLayout = revealLayout;
        this.alpha = alpha;
        this.layerViews = layerViews;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only start if this animation is still the current one
        if (this.launcher.revealAnimator == this.animator) {
            Launcher.dispatchTransitionStart(this.launcher, this.content, this.animated);
            Launcher.dispatchTransitionStart(this.launcher, this.tabHost, this.animated);
            this.revealLayout.setAlpha(this.alpha);
            for (int i = 0; i < this.layerViews.size(); i++) {
                View view = (View) this.layerViews.get(i);
                // Layers are built only for non-null views; from API 19 on a view must also be
                // attached to a window, and below 19, where isAttachedToWindow does not exist,
                // that check is skipped.
                if (view != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || view.isAttachedToWindow())) {
                    view.buildLayer();
                }
            }
            // The reveal animator starts before the state animation, and the state animation is
            // started only when it is non-null.
            this.launcher.revealAnimator.start();
            if (this.launcher.stateAnimation != null) {
                this.launcher.stateAnimation.start();
            }
        }
    }
}
