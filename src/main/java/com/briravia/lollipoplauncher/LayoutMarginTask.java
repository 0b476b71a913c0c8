/*
 * Prepares the content layout, then moves it down by contentOffset through its margins and clears
 * its animation.
 */
package com.briravia.lollipoplauncher;

import android.widget.FrameLayout;

final class LayoutMarginTask implements Runnable {
    final Launcher launcher;

    LayoutMarginTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Launcher.prepareContentLayout(this.launcher);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.launcher.contentLayout.getLayoutParams();
        lp.topMargin = this.launcher.contentOffset;
        // The bottom margin is the negative of the top one: with an offset of 40, top is 40 and
        // bottom is -40, so the two margins cancel in the total.
        lp.bottomMargin = -this.launcher.contentOffset;
        this.launcher.contentLayout.setLayoutParams(lp);
        this.launcher.contentLayout.clearAnimation();
    }
}
