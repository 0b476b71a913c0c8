package com.briravia.lollipoplauncher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A package added or removed may be a locker theme: both lists are loaded again.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
    private final LockerThemeTabActivity activity;

    PackageChangeReceiver(LockerThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both lists reload because the online list holds only themes that are not installed. An
        // install or removal changes both lists.
        this.activity.onlineView.refresh();
        this.activity.installedView.refresh();
    }
}
