package com.briravia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * BATTERY_CHANGED: the battery saver tool's label (the container's batteryLabel, where the grid shows
 * that tool) shows the new level.
 */
final class ToolsRefreshReceiver extends BroadcastReceiver {
    final KKtoolsContainerView container;

    ToolsRefreshReceiver(KKtoolsContainerView container) {
        this.container = container;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.container.batteryLabel != null) {
            KKtoolsAdapter.showBatteryLevel(this.container.batteryLabel, intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
                    intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        }
    }
}
