/*
 * Settings screen for the in-launcher sidebar. onCreate inflates the preferences from XML,
 * attaches LauncherGoogleNowClickListener to the swipe-left checkbox, keeps the background colour
 * picker for click tracking, and turns on the action bar's up button. Choosing up finishes the
 * activity. The static launch method starts the screen and logs an analytics event. onDestroy
 * drops the colour picker reference.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.android.colorpicker.ColorPickerPreference;
import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.util.Analytics;

public class SidebarInLauncherPrefActivity extends PreferenceActivity{
    private boolean prefsLoaded = false;
    private ColorPickerPreference backgroundColorPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflation must come first, because every findPreference call below looks up keys defined
        // in this XML.
        addPreferencesFromResource(R.xml.settings_sidebar_in_launcher);

        AppUtils.checkProKey(this, "com.briravia.lollipoplauncher.prokey", "com.briravia.lollipoplauncher.PREMIUN_KEY");
        prefsLoaded = true;
        // Kept in a field so onPreferenceTreeClick can recognise clicks on the colour picker by
        // identity.
        backgroundColorPref = (ColorPickerPreference) findPreference("pref_side_bar_inlauncher_background_color");

        CheckBoxPreference allowOpenLeftCheckBoxPreference = (CheckBoxPreference) findPreference("pref_enable_allow_swipe_left");
        // The checkbox may be missing from the XML, so the listener is attached only when the
        // lookup succeeds.
        if (allowOpenLeftCheckBoxPreference != null) {
            allowOpenLeftCheckBoxPreference.setOnPreferenceClickListener(new LauncherGoogleNowClickListener(this, allowOpenLeftCheckBoxPreference));
        }

        if (!prefsLoaded) {
            this.backgroundColorPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.handleProPreference((Context) this, (Preference) this.backgroundColorPref);
        }

        // getActionBar() returns null for themes without an action bar, hence the check.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHomeMenu = false;
        // The up button closes this screen and reports the item as handled. Any other item goes to
        // the framework.
        if (item.getItemId() == android.R.id.home) {
            finish();
            isHomeMenu = true;
        } else {
            isHomeMenu = super.onOptionsItemSelected(item);
        }
        return isHomeMenu;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        LauncherSetting.trackPreferenceClick(preference);
        if (preference == this.backgroundColorPref) {
            LauncherSetting.trackPreferenceClick(preference);
        }
        // Delegating to super keeps the framework's default click handling, such as opening nested
        // screens.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field releases the activity's reference to the preference after
        // destruction.
        backgroundColorPref = null;
    }


    public static void launch(Context context) {
        Intent intent = new Intent(context, SidebarInLauncherPrefActivity.class);
        // Uses the caller's context to start the activity. The StartPrefActivity event is logged
        // after the start request.
        context.startActivity(intent);

        Analytics.logEvent("StartPrefActivity", "SidebarInLauncherPrefActivity");
    }
}
