/*
 * On each ringer-mode broadcast, stores the index from AppUtils.getRingerModeIndex in the owner's
 * ringerIndex. It then redraws the ringer button with fromClick false, so the mode itself is not
 * set again.
 */
package com.briravia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briravia.lollipoplauncher.util.AppUtils;

//鈴聲更改廣播接收者
 final class RingerModeReceiver extends
		BroadcastReceiver {
	final SidebarShortcutView owner;

	RingerModeReceiver(SidebarShortcutView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// 取得鈴聲狀態並更新 button
		owner.ringerIndex = AppUtils.getRingerModeIndex(context);
		owner.updateRingerState(owner.ringerIndex, false);
	}
}
