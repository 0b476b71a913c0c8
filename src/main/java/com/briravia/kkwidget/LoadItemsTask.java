/*
 * Fills the widget's shared static items list with picks loaded for the widget's context, on
 * whatever thread calls run.
 */
package com.briravia.kkwidget;

import com.briravia.ad.AdAppRecommendActivity;

final class LoadItemsTask implements Runnable {

	final PicksWidget widget;

	LoadItemsTask(PicksWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void run() {
		
		//给items赋值
		PicksWidget.items = AdAppRecommendActivity.loadPicks(widget.context);
		
	}

}
