/*
 * Creates and shows a new DragHandleController on each tap. It stores the controller in the
 * activity's dragHandle field, where onConfigurationChanged updates its layout while it is
 * showing.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.sidebar.ui.DragHandleController;

final class EverywhereHandleClickListener implements Preference.OnPreferenceClickListener {
    final SidebarInlauncherAndEverywherePrefActivity activity;

    EverywhereHandleClickListener(SidebarInlauncherAndEverywherePrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        // Each tap replaces the stored controller, so the activity keeps a reference only to the
        // newest one.
        this.activity.dragHandle = new DragHandleController(this.activity);
        this.activity.dragHandle.show();
        return false;
    }
}
