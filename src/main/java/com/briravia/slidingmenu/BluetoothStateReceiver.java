/*
 * Re-reads the Bluetooth enabled flag on every broadcast it receives and shows it as the selection
 * of the toggle view's Bluetooth tile, ignoring any error from the read.
 */
package com.briravia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briravia.lollipoplauncher.util.AppUtils;

final class BluetoothStateReceiver extends BroadcastReceiver {
  final QuickToggleView shortcutBar;
  
  BluetoothStateReceiver(QuickToggleView shortcutBar) {
    this.shortcutBar = shortcutBar;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    try {
      shortcutBar.bluetoothLayout.setSelected(AppUtils.isBluetoothEnabled());
    } catch (Exception exc) {
      
    }
  }
}
