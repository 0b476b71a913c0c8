package com.briravia.lollipoplauncher.theme.store;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
	final WallpaperTabActivity activity;

	FirstTabClickListener(WallpaperTabActivity tabActivity) {
		this.activity = tabActivity;
	}

	@Override
	public final void onClick(View participant) {
		// Selects the first tab.
		this.activity.selectTab(0);
	}
}
