package com.briravia.lollipoplauncher.theme;

import android.content.DialogInterface;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * Confirm in the icon theme dialog: the theme becomes the launcher's, its wallpaper (where it
 * names one) the device's, and the launcher restarts to show its icons.
 */
final class ThemeApplyConfirmListener implements DialogInterface.OnClickListener {
    private final IconThemeApplyActivity activity;

    ThemeApplyConfirmListener(IconThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a package nothing is stored or applied, but the launcher still restarts.
        if (this.activity.pkgName != null) {
            // stored at once: the restart ends this process
            SettingsPreferences.setThemePackageName(this.activity, this.activity.pkgName);
            SettingsPreferences.setThemeAppName(this.activity, this.activity.themeName);
            // The wallpaper is set after the names are stored.
            IconThemeApplyActivity.applyThemeWallpaper(this.activity, this.activity.pkgName);
        }
        this.activity.scheduleRestart();
    }
}
