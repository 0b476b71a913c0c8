/*
 * Click handler for the color theme screen's cancel button. It writes the settings captured when
 * the screen opened back to preferences, then closes the activity.
 */
package com.briravia.lollipoplauncher.theme;

import android.view.View;

final class CancelButtonListener implements View.OnClickListener {

    CancelButtonListener(ColorThemeConfigActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public final void onClick(View view) {
		activity.restoreSettings();
        activity.finish();
	}

	final ColorThemeConfigActivity activity;
}
