/*
 * Listens for the app-picks-new broadcast and makes the host activity redraw its apps tab icon,
 * writing the host's appsTab field directly.
 */
package com.briravia.lollipoplauncher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RadioButton;

import com.briravia.lollipoplauncher.R;

/**
 * Refreshes the apps tab when app picks are announced as new.
 */
final class AppPicksNewReceiver extends BroadcastReceiver {
    final KKStoreTabHostActivity activity;

    AppPicksNewReceiver(KKStoreTabHostActivity host) {
        this.activity = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null && TextUtils.equals(intent.getAction(),
                "com.briravia.lollipoplauncher.ACTION_APP_PICKS_IS_NEW")) {
            // Looks the tab button up and caches it on the host when it is not cached yet, before
            // the icon is applied.
            if (this.activity.appsTab == null) {
                this.activity.appsTab = (RadioButton) this.activity.findViewById(R.id.apps_tab);
            }
            this.activity.applyAppsTabIcon();
        }
    }
}
