package com.briravia.lollipoplauncher;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.GridView;

/**
 * Pulses the view of an item of a grid page: it grows by a fifth, then shrinks back. An item
 * that is no longer in view, or no longer in the grid, is left alone.
 */
final class ScaleAnimationRunnable implements Runnable {
    private static final float PULSE_SCALE = 1.2f;
    private static final long PULSE_DURATION = 150L;

    final AppGridPage page;
    private final Object item;

    ScaleAnimationRunnable(AppGridPage page, Object item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void run() {
        GridView grid = this.page.getGrid();
        if (grid.getAdapter() == null) {
            return;
        }
        int position = -1;
        // Items are matched by identity, and the first match is used.
        for (int i = 0; i < grid.getAdapter().getCount() && position == -1; i++) {
            if (grid.getAdapter().getItem(i) == this.item) {
                position = i;
            }
        }
        // Children count from the first visible position, so an item that is off screen has no
        // view.
        View view = position == -1 ? null : grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        AnimatorSet grow = scale(view, 1f, PULSE_SCALE);
        // Both halves run for 150 ms on the same view. The shrink ends at scale 1.
        grow.addListener(new ChainedAnimationListener(this, scale(view, PULSE_SCALE, 1f)));
        grow.start();
    }

    private static AnimatorSet scale(View view, float from, float to) {
        AnimatorSet set = AnimatorHelper.createAnimatorSet();
        set.playTogether(AnimatorHelper.ofFloat(view, "scaleX", from, to),
                AnimatorHelper.ofFloat(view, "scaleY", from, to));
        set.setDuration(PULSE_DURATION);
        return set;
    }
}
