/*
 * Dialog button handler that opens the system app-details screen for the stored package name, but
 * only when it was built with type 1. Any other type makes a click do nothing, and the dialog and
 * pressed button are ignored.
 */
package com.briravia.lollipoplauncher;

import android.content.DialogInterface;

import com.briravia.lollipoplauncher.util.AppUtils;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    private final int type;
    private final String packageName;

    ConfirmClickListener(Launcher launcher, int type, String packageName) {
        this.launcher = launcher;
        this.type = type;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.type == 1) {
            AppUtils.openAppDetails(this.launcher, this.packageName);
        }
    }
}
