package com.briravia.lollipoplauncher.setting.pref;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.Launcher;
import com.briravia.lollipoplauncher.R;

/**
 * The home screen pages (R.xml.desktop_screen_prefs): the screen manager, which is the home
 * screen's own, and the lock of the desktop.
 */
public class DesktopScreenManagementPrefActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_desktop_screens_title);
        addPreferencesFromResource(R.xml.desktop_screen_prefs);
        findPreference("pref_desktop_screen_manager").setOnPreferenceClickListener(new DesktopScreenClickListener(this));
        // The listener gets the box itself, so the key must name a CheckBoxPreference.
        CheckBoxPreference lockDesktop = (CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
        lockDesktop.setOnPreferenceClickListener(new DesktopScreenToggleClickListener(this, lockDesktop));
    }

    /** The home screen comes back with its pages shrunk for managing. */
    void openScreenManager() {
        // Launcher reads the key EXTRA_OPEN_SCREEN_MANAGER. Renaming it on one side only loses the
        // shrunk pages.
        ActivityStarter.start(this, new Intent(this, Launcher.class).putExtra("EXTRA_OPEN_SCREEN_MANAGER", true));
    }
}
