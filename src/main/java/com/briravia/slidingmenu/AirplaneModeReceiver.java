/*
 * Keeps the sidebar's airplane button in step with the system: on each airplane-mode broadcast it
 * sets the button's selected state from AppUtils.isAirplaneModeOn. If that throws, the button
 * stays as it was.
 */
package com.briravia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briravia.lollipoplauncher.util.AppUtils;

//飛航模式廣播接收者
final class AirplaneModeReceiver extends
		BroadcastReceiver {
	final SidebarShortcutView owner;

	AirplaneModeReceiver(SidebarShortcutView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// 取得飛航模式狀態並更新 button
		try {
			owner.airplaneLayout.setSelected(AppUtils.isAirplaneModeOn(owner.context));
		} catch (Exception e) {
		}
	}
}
