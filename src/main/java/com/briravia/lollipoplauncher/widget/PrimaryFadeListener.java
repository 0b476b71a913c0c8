/*
 * Cleans up after the primary text fade. Whether the animation ends or is cancelled, the text view
 * drops its hardware layer and is removed from the drag layer.
 */
package com.briravia.lollipoplauncher.widget;

import android.animation.Animator;
import android.view.View;

final class PrimaryFadeListener implements Animator.AnimatorListener {
    final TextFadeOverlay owner;

    PrimaryFadeListener(TextFadeOverlay overlay) {
        this.owner = overlay;
    }

    public final void onAnimationStart(Animator animation) {
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        // Returns the view to no layer, undoing the hardware layer set when the overlay was built.
        this.owner.primaryText.setLayerType(View.LAYER_TYPE_NONE, null);
        this.owner.dragLayer.removeView(this.owner.primaryText);
    }

    public final void onAnimationCancel(Animator animation) {
        this.owner.primaryText.setLayerType(View.LAYER_TYPE_NONE, null);
        this.owner.dragLayer.removeView(this.owner.primaryText);
    }
}
