package com.briravia.lollipoplauncher;

import android.content.DialogInterface;

/**
 * Holds the request code fixed at construction and passes it to the settings activity when any
 * dialog button is clicked. The clicked button index is ignored.
 */
final class ScreenOffPermissionClickListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final int requestCode;

    ScreenOffPermissionClickListener(LauncherSetting setting, int requestCode) {
        this.setting = setting;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The settings activity is passed for both parameters. The request code is the same
        // whichever button was pressed.
        LauncherSetting.requestScreenOffPermission(this.setting, this.setting, this.requestCode);
    }
}
