/*
 * Drives the toast's timeline on its looper: 1 shows, 2 hides, and 3 detaches the window and drops
 * any queued show. Other codes do nothing.
 */
package com.briravia.notificationtoolbar;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {
    final CleanToastView toast;

    ToastHandler(CleanToastView toast) {
        this.toast = toast;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                this.toast.show();
                return;
            case 2:
                this.toast.hide();
                return;
            case 3:
                // shown is false once display() has removed the window, so this branch never
                // removes it a second time.
                if (this.toast.shown) {
                    this.toast.windowManager.removeView(this.toast);
                    this.toast.handler.removeMessages(1);
                    this.toast.shown = false;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
