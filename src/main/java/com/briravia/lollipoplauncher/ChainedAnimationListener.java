/*
 * Chains animations: when the animation it listens to ends, it starts the AnimatorSet it was
 * given, so one set can run after another.
 */
package com.briravia.lollipoplauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

final class ChainedAnimationListener extends AnimatorListenerAdapter
{
    /**
     * The set to run next. It may be null.
     */
    private final AnimatorSet animatorSet;
    private final ScaleAnimationRunnable source;

    ChainedAnimationListener(final ScaleAnimationRunnable source, final AnimatorSet animatorSet)
    {
        this.source = source;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationEnd(final Animator animation)
    {
        // A null set just ends the chain. The stored source is not used here.
        if (this.animatorSet != null)
        {
            // The next set starts inside the end callback of the finished animation, so each link
            // in the chain begins only after the one before it has ended.
            this.animatorSet.start();
        }
        super.onAnimationEnd(animation);
    }

}
