package com.briravia.lollipoplauncher;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.util.ArrayList;

/**
 * The game boost folder's intro is seen: it is not shown again, and the picker of the folder's
 * games opens.
 */
final class GameBoostIntroListener implements DialogInterface.OnClickListener {
    private final EditModePagedView pagedView;
    private final SharedPreferences prefs;

    GameBoostIntroListener(EditModePagedView pagedView, SharedPreferences prefs) {
        this.pagedView = pagedView;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously, so the flag is saved before the picker opens.
        this.prefs.edit().putBoolean("KEY_EVER_INTRO_GAMEBOOST_FOLDER", true).commit();
        Launcher launcher = this.pagedView.launcher;
        // The picker opens with no apps chosen, along with the hidden apps string; which is not
        // checked, so any button opens it.
        ChoseAppsActivity.start(launcher, new ArrayList<Object>(), SettingsPreferences.getHiddenApps(launcher),
                launcher.getString(R.string.select_drawer_folder_apps_title), 37);
    }
}
