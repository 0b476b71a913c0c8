/*
 * Runs when the pre-API-17 exit animation ends. It hides the toast's views, posts message 3 so
 * ToastHandler removes the window, and below Lollipop asks the service to bring the launcher
 * forward.
 */
package com.briravia.notificationtoolbar;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class HideCompleteListener implements Animation.AnimationListener {
    final CleanToastView toast;

    HideCompleteListener(CleanToastView toast) {
        this.toast = toast;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the views' space in the layout, unlike the GONE set in the constructor.
        this.toast.messageView.setVisibility(View.INVISIBLE);
        this.toast.rootLayout.setVisibility(View.INVISIBLE);
        this.toast.iconView.setVisibility(View.INVISIBLE);
        this.toast.handler.sendEmptyMessage(3);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NotificationToolbarService.openLauncher(toast.getContext());
        }
    }
}
