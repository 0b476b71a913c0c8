package com.briravia.notificationtoolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * From API 17: after the toast has faded out, its views hide and the window is detached.
 */
final class HideAnimatorListener extends AnimatorListenerAdapter {
    final CleanToastView toast;

    HideAnimatorListener(CleanToastView toast) {
        this.toast = toast;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The views are hidden before the handler is asked to detach the window, so nothing shows
        // while it goes.
        this.toast.messageView.setVisibility(View.INVISIBLE);
        this.toast.rootLayout.setVisibility(View.INVISIBLE);
        this.toast.iconView.setVisibility(View.INVISIBLE);
        this.toast.handler.sendEmptyMessage(3);
    }
}
