/*
 * Broadcast receiver that carries a Google Now sidebar change made elsewhere into the settings
 * screen. It reads the new state from the intent and sets the sidebar preference to it. When the
 * sidebar is turned on, it also clears the endless scrolling preference. A null intent, or an
 * intent with any other action, is ignored.
 */
package com.briravia.lollipoplauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class GoogleNowSidebarReceiver extends BroadcastReceiver {
    final LauncherSetting setting;

    GoogleNowSidebarReceiver(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && TextUtils.equals(intent.getAction(), "com.briravia.lollipoplauncher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW")) {
            // A missing extra counts as false, which unticks the preference without touching the
            // endless scrolling.
            boolean googleNowSidebarEnable = intent.getBooleanExtra("extra_boolean", false);
            // Either preference field may be null; in that case its update is skipped and the
            // other still runs.
            if (this.setting.googleNowSidebarPreference != null) {
                this.setting.googleNowSidebarPreference.setChecked(googleNowSidebarEnable);
                this.setting.googleNowSidebarPreference.shouldCommit();
            }
            // Enabling the Google Now sidebar turns the endless scrolling off
            if (googleNowSidebarEnable && this.setting.endlessScrollingPreference != null) {
                this.setting.endlessScrollingPreference.setChecked(false);
                this.setting.endlessScrollingPreference.shouldCommit();
            }
        }
    }
}
