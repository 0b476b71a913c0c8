package com.briravia.slidingmenu;

import android.os.Handler;
import android.os.Message;

/**
 * Receives messages from the containers, including 4097, but handles none itself.
 */
final class SidebarHandler extends Handler {
    final SidebarFragment owner;

    SidebarHandler(SidebarFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        super.handleMessage(message);
    }
}
