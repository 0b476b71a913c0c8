package com.briravia.slidingmenu;

import android.os.Handler;
import android.os.Message;

/**
 * Receives messages from the containers: 4097, sent when a row has started something, closes the
 * sidebar.
 */
final class SidebarHandler extends Handler {
    final SidebarFragment owner;

    SidebarHandler(SidebarFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 4097 && this.owner.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.owner.getActivity()).showContent();
        }
        super.handleMessage(message);
    }
}
