/*
 * Broadcasts the top-item update action every three seconds while the activity's running flag
 * stays true; an interrupt only cuts a sleep short.
 */
package com.briravia.kkwidget;

import android.content.Intent;

final class TopItemTicker extends Thread {
	
	final PicksShowAllActivity activity;

	TopItemTicker(PicksShowAllActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		while (activity.running) {
			try {
				Thread.sleep(3000L);
				
			} catch (Exception e) {
				// ignore
			}
			
			activity.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_UPDATE_PICKS_TOP_ITEM"));
		}
	}

}
