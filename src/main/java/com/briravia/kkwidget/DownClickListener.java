/*
 * Click handler for the picks widget's down button: it opens the store screen on its "APPS" tab,
 * then logs a clickOutsideItem event labelled downbutton.
 */
package com.briravia.kkwidget;

import android.view.View;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.theme.store.KKStoreTabHostActivity;

final class DownClickListener implements View.OnClickListener {

	final PicksWidget widget;

	DownClickListener(PicksWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onClick(View view) {
		KKStoreTabHostActivity.startWithTab(widget.context, "APPS");
		LauncherSetting.logEvent("clickOutsideItem", "downbutton");
	}

}
