package com.briravia.lollipoplauncher;

import android.animation.AnimatorSet;

/**
 * Makes animators for the classes outside this package; the edit mode's AnimatorHelper does the
 * work.
 */
public final class AnimUtils {
    private AnimUtils() {
    }

    /**
     * The public entry point to the package-private AnimatorHelper.
     */
    public static AnimatorSet createAnimatorSet() {
        return AnimatorHelper.createAnimatorSet();
    }
}
