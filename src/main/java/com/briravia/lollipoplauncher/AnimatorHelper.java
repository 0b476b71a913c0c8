package com.briravia.lollipoplauncher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Makes the animators of the edit mode.
 */
final class AnimatorHelper {
    /**
     * A new, empty set on each call.
     */
    static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    /** Animates the view's float property through the values. */
    static ObjectAnimator ofFloat(View target, String propertyName, float... values) {
        // The view needs a setter for the property, e.g. "alpha" uses setAlpha.
        return ObjectAnimator.ofFloat(target, propertyName, values);
    }
}
