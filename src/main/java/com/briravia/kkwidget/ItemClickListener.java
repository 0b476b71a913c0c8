/*
 * Click handler set on a picks icon once its image task finishes; it opens the task's item through
 * the recommendation activity with the widget's context and logs the item's title.
 */
package com.briravia.kkwidget;

import android.view.View;

import com.briravia.ad.AdAppRecommendActivity;
import com.briravia.lollipoplauncher.LauncherSetting;

final class ItemClickListener implements View.OnClickListener {

	final LoadImageTask task;

	ItemClickListener(LoadImageTask iconTask) {
		this.task = iconTask;
	}

	@Override
	public final void onClick(View view) {
		AdAppRecommendActivity.openPickItem(task.widget.context, task.item);
		LauncherSetting.logEvent("clickOutsideItem", task.item.title);
	}

}
