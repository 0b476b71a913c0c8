/*
 * On each broadcast it receives, reads the current Wi-Fi and mobile data states into the service's
 * shared fields and then rebuilds the toolbar notification from them.
 */
package com.briravia.notificationtoolbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Keeps the toolbar's Wi-Fi and mobile data buttons in step with the connections.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    private final NotificationToolbarService service;

    ConnectivityReceiver(NotificationToolbarService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both fields are set before updateNotification, so the notification is drawn from the
        // fresh states.
        this.service.wifiEnabled = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        this.service.mobileDataEnabled = this.service.isMobileDataEnabled();
        this.service.updateNotification();
    }
}
