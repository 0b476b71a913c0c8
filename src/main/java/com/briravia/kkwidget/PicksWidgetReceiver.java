/*
 * Handles the widget's three registered broadcasts: screen off removes the pending rotation;
 * screen on advances tick and posts one; a picks update reloads the shared items list on the
 * receiving thread, then sets tick to -1 so the posted refresh rotates at once.
 */
package com.briravia.kkwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briravia.ad.AdAppRecommendActivity;

final class PicksWidgetReceiver extends BroadcastReceiver {
	
	final PicksWidget widget;

	PicksWidgetReceiver(PicksWidget widget) {
		this.widget = widget;
	}
	
	@Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            if(widget.handler != null && widget.rotateTask != null) {
            	widget.handler.removeCallbacks(widget.rotateTask);
            }
        }
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
			if (widget.handler != null && widget.rotateTask != null) {
				widget.tick++;
				widget.handler.post(widget.rotateTask);
			}
        }
        if (action.equals("com.briravia.lollipoplauncher.ACTION_UPDATE_APP_PICKS")) {
        	if(widget.handler != null && widget.refreshTask != null) {
        		
        		PicksWidget.items = AdAppRecommendActivity.loadPicks(widget.context);
        		
        		widget.tick = -1;
        		widget.handler.post(widget.refreshTask);
        	}
        }
	}

}
