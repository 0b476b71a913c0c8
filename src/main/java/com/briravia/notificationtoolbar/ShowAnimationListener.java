package com.briravia.notificationtoolbar;

import android.view.animation.Animation;

/**
 * Used below API 17: once the toast has come in, it goes again 1.5 s later.
 */
final class ShowAnimationListener implements Animation.AnimationListener {
    final CleanToastView toast;

    ShowAnimationListener(CleanToastView toast) {
        this.toast = toast;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // The delay counts from the end of the show animation, not from its start.
        this.toast.handler.sendEmptyMessageDelayed(2, 1500);
    }
}
