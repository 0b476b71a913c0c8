/*
 * Dialog button handler that writes a log line and then hands off to
 * LauncherSetting.chooseDefaultLauncher with its context, whichever button was pressed.
 */
package com.briravia.lollipoplauncher;

import android.content.Context;
import android.content.DialogInterface;

import com.briravia.lollipoplauncher.util.Slog;

final class DefaultLauncherClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    DefaultLauncherClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Slog.log("default_launcher", "default_launcher1");
        LauncherSetting.chooseDefaultLauncher(this.context);
    }
}
