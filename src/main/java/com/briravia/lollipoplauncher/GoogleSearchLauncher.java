/*
 * Serves a search request. While the swipe-left first-time flag is set, it shows a non-cancelable
 * notice whose button clears the flag and then searches. Otherwise it searches at once. A search
 * first tries the Google search app's GOOGLE_SEARCH intent when that package has a launch intent,
 * then falls back to the system global search activity.
 */
package com.briravia.lollipoplauncher;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class GoogleSearchLauncher implements SearchRequestListener {
    final Launcher launcher;

    GoogleSearchLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void startSearch() {
        if (SettingsPreferences.isSwipeLeftFirstTime(this.launcher)) {
            // The dialog is kept on the launcher so SearchDialogClickListener can dismiss it
            // before searching.
            this.launcher.googleSearchDialog = new AlertDialog.Builder(this.launcher, R.style.HoloLightAlertDialog).setTitle(R.string.notice).setMessage(R.string.open_google_first_time_message).setPositiveButton(R.string.got_it, new SearchDialogClickListener(this)).setCancelable(false).show();
            Launcher.onGoogleSearchDialogShown(this.launcher);
            return;
        }
        launchGoogleSearch();
    }

    final void launchGoogleSearch() {
        // Any exception from either attempt is swallowed, so a failed search has no visible
        // effect.
        try {
            if (this.launcher.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox") != null) {
                Intent intent = new Intent();
                intent.setAction("com.google.android.googlequicksearchbox.GOOGLE_SEARCH");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    this.launcher.startActivity(intent);
                    // googleSearchStarted is a static flag set only after a successful
                    // startActivity. Because the fallback checks it, a true value left from an
                    // earlier call also skips the fallback.
                    Launcher.googleSearchStarted = true;
                } catch (Exception e) {
                }
            }
            // Fall back to the system's global search activity
            if (!Launcher.googleSearchStarted) {
                ComponentName componentName = ((SearchManager) this.launcher.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity();
                Intent intent = new Intent();
                intent.setComponent(componentName);
                this.launcher.startActivity(intent);
                Launcher.googleSearchStarted = true;
            }
        } catch (Exception e) {
        }
    }
}
