package com.briravia.lollipoplauncher;

import android.content.DialogInterface;

/**
 * Holds the choice index fixed at construction and passes it to the settings activity when any
 * dialog button is clicked. The clicked button index is ignored.
 */
final class ChoiceClickListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final int choice;

    ChoiceClickListener(LauncherSetting paramLauncherSetting, int paramInt) {
        this.setting = paramLauncherSetting;
        this.choice = paramInt;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        LauncherSetting.startToggleRequest(this.setting, this.setting, this.choice);
    }
}
