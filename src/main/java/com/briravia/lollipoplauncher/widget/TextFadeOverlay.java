/*
 * Shows a large bold white label at a chosen spot on the drag layer and fades it out. Each of the
 * two text views has its own animator set, whose listener removes the view and clears its hardware
 * layer when the fade ends or is cancelled. show() calls hide() first, so a new label replaces
 * whatever was still on screen.
 */
package com.briravia.lollipoplauncher.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.briravia.lollipoplauncher.AnimUtils;
import com.briravia.lollipoplauncher.DragLayer;

public final class TextFadeOverlay {
    private AnimatorSet primaryAnimator;
    private AnimatorSet secondaryAnimator;
    DragLayer dragLayer;
    TextView primaryText;
    TextView secondaryText;

    public TextFadeOverlay(Context context, DragLayer layer) {
        dragLayer = layer;
        primaryText = new TextView(context);
        primaryText.setTextSize(64.0f);
        primaryText.setTypeface(Typeface.DEFAULT_BOLD);
        primaryText.setTextColor(context.getResources().getColor(android.R.color.white));
        primaryText.setFocusable(false);
        primaryText.setGravity(Gravity.CENTER);
        primaryAnimator = AnimUtils.createAnimatorSet();
        primaryText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator animator = ObjectAnimator.ofFloat(primaryText, "alpha", new float[]{1.0f, 0.0f});
        // The delay sits on the set and the duration on the animator: the label stays fully opaque
        // for 2000 ms, then fades over 2000 ms, 4000 ms in all.
        primaryAnimator.setStartDelay(2000);
        animator.setDuration(2000);
        primaryAnimator.play(animator);
        primaryAnimator.addListener(new PrimaryFadeListener(this));
        secondaryText = new TextView(context);
        secondaryText.setTextSize(64.0f);
        secondaryText.setTypeface(Typeface.DEFAULT_BOLD);
        secondaryText.setTextColor(context.getResources().getColor(android.R.color.white));
        secondaryText.setFocusable(false);
        secondaryText.setGravity(Gravity.CENTER);
        secondaryAnimator = AnimUtils.createAnimatorSet();
        secondaryText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator secondaryAnimation = ObjectAnimator.ofFloat(secondaryText, "alpha", new float[]{1.0f, 0.0f});
        // The secondary set has half the timing: it stays opaque for 1000 ms, then fades over 1000
        // ms.
        secondaryAnimator.setStartDelay(1000);
        secondaryAnimation.setDuration(1000);
        secondaryAnimator.play(secondaryAnimation);
        secondaryAnimator.addListener(new SecondaryFadeListener(this));
    }

    public final void hide() {
        // When the set is running, cancel() makes the fade listener remove the view as well. The
        // removeView below covers a fade that was not running.
        if (primaryAnimator != null) {
            primaryAnimator.cancel();
        }
        dragLayer.removeView(primaryText);
        // Zero alpha keeps a re-added view hidden until show() sets it back to 1.
        primaryText.setAlpha(0.0f);
        if (secondaryAnimator != null) {
            secondaryAnimator.cancel();
        }
        dragLayer.removeView(secondaryText);
        secondaryText.setAlpha(0.0f);
    }

    /**
     * position holds the x and y at indices 0 and 1. A null array only clears whatever was
     * showing.
     */
    public final void show(int[] position, int width, int height, String text) {
        // hide() detaches both views first, so addView below never receives a view that still has
        // a parent.
        hide();
        if (position != null) {
            primaryText.setText(text);
            dragLayer.addView(primaryText);
            DragLayer.LayoutParams params = new DragLayer.LayoutParams(0, 0);
            params.width = width;
            params.height = height;
            params.x = position[0];
            params.y = position[1];
            params.customPosition = true;
            primaryText.setLayoutParams(params);
            primaryText.setAlpha(1.0f);
            primaryAnimator.start();
        }
    }
}
