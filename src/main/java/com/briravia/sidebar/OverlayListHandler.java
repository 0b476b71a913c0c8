/*
 * Handler that OverlayListView passes to most of its containers. Message code 4097 broadcasts
 * ACTION_HIDE_OVERLAY through the view's context, and every message then goes on to the base
 * Handler.
 */
package com.briravia.sidebar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class OverlayListHandler extends Handler {
	final OverlayListView view;

	OverlayListHandler(OverlayListView view) {
		this.view = view;
	}


	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4097:
			Intent intent = new Intent(SwitchService.ACTION_HIDE_OVERLAY);
			view.context.sendBroadcast(intent);
			break;
		}
		super.handleMessage(msg);
	}
}
