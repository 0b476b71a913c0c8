/*
 * Refreshes the sidebar brightness icon when an observed brightness setting changes, passing the
 * current value to SidebarShortcutView.broadcastBrightness, which also rebroadcasts it. If reading
 * or updating throws, it logs and returns, and the icon keeps its old state.
 */
package com.briravia.slidingmenu;

import android.database.ContentObserver;
import android.os.Handler;

import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.util.Slog;

//螢幕亮度改變觀察者
final class BrightnessObserver extends
		ContentObserver {
	final SidebarShortcutView owner;

	BrightnessObserver(SidebarShortcutView owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public final void onChange(boolean selfChange) {
		// 取得亮度狀態並更新 button
		try {
			Slog.d("brightness",
					"brightness6_1: " + AppUtils.getScreenBrightness(owner.context));
			owner.broadcastBrightness(AppUtils.getScreenBrightness(owner.context));
		} catch (Exception e) {
			Slog.d("brightness", "brightness6_2");
			return;
		}
	}
}
