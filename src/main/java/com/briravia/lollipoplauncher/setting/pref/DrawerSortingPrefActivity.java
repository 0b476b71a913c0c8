package com.briravia.lollipoplauncher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.R;

/**
 * The drawer's sort order: one list of the sort choices, stored as "0".."2" under
 * pref_apps_sort_new_second (read by SettingsPreferences.getSortNew).
 */
public class DrawerSortingPrefActivity extends PreferenceActivity {
    public static void start(Context context) {
        ActivityStarter.start(context, new Intent(context, DrawerSortingPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.drawer_sorting_title);
        addPreferencesFromResource(R.xml.drawer_sorting_prefs);
    }
}
