/*
 * Opens the tapped row's item, taken from the tag set by getView, and logs the tap. A switchCode
 * of 101 logs through Analytics, while any other value, including the default 100, goes to
 * LauncherSetting.trackEvent.
 */
package com.briravia.ad;

import android.view.View;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.util.Analytics;

final class ItemClickListener implements View.OnClickListener {
	
	final AppPicksAdapter adapter;

	ItemClickListener(AppPicksAdapter appPicksAdapter) {
		super();
		this.adapter = appPicksAdapter;
	}

	@Override
	public final void onClick(View view) {
		AppPickItem item = (AppPickItem) view.getTag();
		AdAppRecommendActivity.openPickItem(this.adapter.activity, item);
		switch (this.adapter.activity.switchCode) {
		case 101:
			Analytics.logEvent("LoPlay", "appPicks:" + item.title);
			break;
		default:
			LauncherSetting.trackEvent("clickInsideItem", item.title);

		}
	}
	

}
