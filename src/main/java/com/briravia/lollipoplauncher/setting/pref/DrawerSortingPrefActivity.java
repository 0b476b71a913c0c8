package com.briravia.lollipoplauncher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.SortOrderFormatter;

/**
 * The drawer's sort order (R.xml.drawer_sorting_prefs): the sort mode, "0".."3" under
 * pref_apps_sort_new_second (read by SettingsPreferences.getSortNew); 3, the custom order, is set
 * by its order screen (DraggableGridViewPagerTestActivity). The drawer's layout, the sort option,
 * goes with the name order only.
 */
public class DrawerSortingPrefActivity extends PreferenceActivity {
    int sortMode;
    Preference sortOptionPreference;
    private ListPreference sortModePreference;

    public static void start(Context context) {
        ActivityStarter.start(context, new Intent(context, DrawerSortingPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.drawer_sorting_title);
        addPreferencesFromResource(R.xml.drawer_sorting_prefs);
        this.sortModePreference = (ListPreference) findPreference("pref_apps_sort_new_second");
        this.sortModePreference.setOnPreferenceChangeListener(new DrawerSortingModeChangeListener(this));
        this.sortOptionPreference = findPreference("pref_drawer_slide_orientation");
        this.sortOptionPreference.setOnPreferenceChangeListener(new DrawerSortingChangeListener(this));
        // The summary is set once here. onResume does not refresh it.
        this.sortOptionPreference.setSummary(SortOrderFormatter.format(this, SettingsPreferences.getDrawerSlideOrientation(this)));
    }

    /** The mode as stored, which the order screen may have set meanwhile. */
    @Override
    protected void onResume() {
        super.onResume();
        // The mode is read on every resume. For example, after the order screen stored mode 3, the
        // list shows 3.
        this.sortMode = SettingsPreferences.getSortNew(this);
        // setValue stores the value without calling the change listener, so resuming never
        // triggers it.
        this.sortModePreference.setValue(String.valueOf(this.sortMode));
        // The sort option applies only to mode 0, the name order. Every other mode greys it out.
        this.sortOptionPreference.setEnabled(this.sortMode == 0);
    }
}
