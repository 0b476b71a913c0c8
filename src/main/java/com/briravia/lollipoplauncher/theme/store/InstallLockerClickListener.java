package com.briravia.lollipoplauncher.theme.store;

import android.content.DialogInterface;

import com.briravia.lollipoplauncher.util.AppUtils;

/**
 * The Install button of the "locker app is missing" prompt: opens the locker app's store page.
 */
final class InstallLockerClickListener implements DialogInterface.OnClickListener {
    private final LockerInstalledView view;

    InstallLockerClickListener(LockerInstalledView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This opens the store page of the locker app. The button pressed is not read.
        AppUtils.openInStore(this.view.context, "com.security.lockapp");
    }
}
