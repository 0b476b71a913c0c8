/*
 * Delayed task, posted by KkSettingsClickListener, that opens the launcher's own settings.
 */
package com.briravia.lollipoplauncher;

final class KkSettingsTask implements Runnable {
    final KkSettingsClickListener clickListener;

    KkSettingsTask(KkSettingsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.clickListener.launcher.openLauncherSettings();
    }
}
