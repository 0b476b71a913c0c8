/*
 * Opens a live wallpaper screen, either in a separately installed wallpaper package or in the
 * activity bundled with the launcher.
 */
package com.briravia.lollipoplauncher;

import android.content.Intent;
import android.preference.Preference;

import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.wallpaper.KKLiveWallpaper;

final class LiveWallpaperClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    /**
     * The package name is checked for installation. Together with wallpaperClass, it names the
     * activity to launch.
     */
    private final String wallpaperPackage = "com.briravia.wallpaper";
    private final String wallpaperClass   = "com.briravia.wallpaper.main.MainWallpaper";

    LiveWallpaperClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);

        // If the package is installed, its class is launched by name through AppUtils.
        if (AppUtils.isPackageInstalled(launcherSetting, wallpaperPackage))
        {
            AppUtils.launchActivity(launcherSetting, wallpaperPackage, wallpaperClass);
        }
        else
        {
            // Otherwise the bundled KKLiveWallpaper activity is started through an explicit
            // intent.
            Intent intent = new Intent(launcherSetting, KKLiveWallpaper.class);
            launcherSetting.startActivity(intent);
        }
        // Both paths return false, leaving the click unconsumed.
        return false;
    }
}
