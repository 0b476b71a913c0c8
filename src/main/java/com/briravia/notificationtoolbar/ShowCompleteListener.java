/*
 * When the show animator ends or is cancelled, this posts message 2 after 1500 ms. ToastHandler
 * then calls hide(), so the message stays fully shown for that long.
 */
package com.briravia.notificationtoolbar;

import android.animation.Animator;

final class ShowCompleteListener implements Animator.AnimatorListener {
    final CleanToastView toast;

    ShowCompleteListener(CleanToastView toast) {
        this.toast = toast;
    }

    public final void onAnimationStart(Animator animation) {
    }

    public final void onAnimationRepeat(Animator animation) {
    }

    public final void onAnimationEnd(Animator animation) {
        this.toast.handler.sendEmptyMessageDelayed(2, 1500);
    }

    public final void onAnimationCancel(Animator animation) {
        this.toast.handler.sendEmptyMessageDelayed(2, 1500);
    }
}
