package com.briravia.lollipoplauncher.theme.store;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
	final WallpaperTabActivity activity;

	SecondTabClickListener(WallpaperTabActivity tabActivity) {
		this.activity = tabActivity;
	}

	@Override
	public final void onClick(View participant) {
		// Selects the second tab.
		this.activity.selectTab(1);
	}
}
