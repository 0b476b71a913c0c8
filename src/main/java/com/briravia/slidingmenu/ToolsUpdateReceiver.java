package com.briravia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ACTION_KKTOOL_RESET, sent when the tools were picked again: the grid shows the stored tools.
 */
final class ToolsUpdateReceiver extends BroadcastReceiver {
    final KKtoolsContainerView container;

    ToolsUpdateReceiver(KKtoolsContainerView container) {
        this.container = container;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        KKtoolsContainerView.refreshTools(this.container);
    }
}
