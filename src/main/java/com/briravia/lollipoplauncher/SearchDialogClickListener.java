/*
 * Button handler for the first-time search notice. It clears the swipe-left first-time flag,
 * dismisses the launcher's search dialog, and then starts the search through the owning
 * GoogleSearchLauncher.
 */
package com.briravia.lollipoplauncher;

import android.content.DialogInterface;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class SearchDialogClickListener implements DialogInterface.OnClickListener {
    final GoogleSearchLauncher owner;

    SearchDialogClickListener(GoogleSearchLauncher googleSearchLauncher) {
        this.owner = googleSearchLauncher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsPreferences.clearSwipeLeftFirstTime(this.owner.launcher);
        this.owner.launcher.dismissGoogleSearchDialog();
        this.owner.launchGoogleSearch();
    }
}
