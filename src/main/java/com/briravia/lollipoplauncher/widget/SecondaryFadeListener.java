/*
 * Cleans up after the secondary text fade. Whether the animation ends or is cancelled, the text
 * view drops its hardware layer and is removed from the drag layer.
 */
package com.briravia.lollipoplauncher.widget;

import android.animation.Animator;
import android.view.View;

final class SecondaryFadeListener implements Animator.AnimatorListener {
    final TextFadeOverlay owner;

    SecondaryFadeListener(TextFadeOverlay overlay) {
        this.owner = overlay;
    }

    public final void onAnimationStart(Animator animation) {
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        // Returns the view to no layer, undoing the hardware layer set when the overlay was built.
        this.owner.secondaryText.setLayerType(View.LAYER_TYPE_NONE, null);
        this.owner.dragLayer.removeView(this.owner.secondaryText);
    }

    public final void onAnimationCancel(Animator animation) {
        this.owner.secondaryText.setLayerType(View.LAYER_TYPE_NONE, null);
        this.owner.dragLayer.removeView(this.owner.secondaryText);
    }
}
