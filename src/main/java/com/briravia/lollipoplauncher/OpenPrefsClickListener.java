/*
 * Dialog click handler that opens CommonPrefActivity from the launcher whichever button was
 * pressed.
 */
package com.briravia.lollipoplauncher;

import android.content.DialogInterface;

import com.briravia.lollipoplauncher.setting.pref.CommonPrefActivity;

final class OpenPrefsClickListener implements DialogInterface.OnClickListener {

    final Launcher launcher;

    OpenPrefsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommonPrefActivity.start(this.launcher);
    }
}
