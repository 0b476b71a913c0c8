/*
 * Starts an app picker, titled with the drawer-folder string, when its preference is clicked.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import java.util.ArrayList;

final class DrawerFolderAppsClickListener implements Preference.OnPreferenceClickListener
{
    private final LauncherSetting launcherSetting;

    DrawerFolderAppsClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        launcherSetting.trackPreferenceClick(preference);
        // A new, empty list is passed each time. No stored selection is loaded here.
        ArrayList<String> drawerFolderPkg = new ArrayList<>();
        String title = launcherSetting.getString(R.string.select_drawer_folder_apps_title);
        // The picker is started through startSelectionForResult with 34 as its last argument.
        ChoseAppsActivity.startSelectionForResult(launcherSetting, drawerFolderPkg, title, 34);
        // Returning false leaves the click unconsumed for the framework.
        return false;
    }
}
