package com.briravia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkStateReceiver extends BroadcastReceiver {
  final SidebarShortcutView shortcutView;
  
  NetworkStateReceiver(SidebarShortcutView shortcutView) {
    this.shortcutView = shortcutView;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    // Any broadcast with an action triggers a re-read of both mobile and wifi state.
    if (intent != null && intent.getAction() != null) {
      try {
        ConnectivityManager connectivityManager = (ConnectivityManager)shortcutView.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Mobile counts while still connecting, but wifi only once connected. A device without a
        // mobile radio has no mobile NetworkInfo, and its data tile shows off.
        shortcutView.dataLayout.setSelected(mobileInfo != null && mobileInfo.isConnectedOrConnecting());
        shortcutView.wifiLayout.setSelected(wifiInfo.isConnected());
      } catch (Exception exc) {
        
      }
    }
  }
}
