/*
 * Settings screen for the sidebar both inside the launcher and everywhere. onCreate inflates the
 * XML, looks up preferences by key, and attaches this package's listener classes, passing itself
 * so they can read and update its package-private fields. Through those fields, the
 * transparent-handle checkbox and opacity seek bar keep each other consistent, and the handle
 * switch's state is compared with new values. dragHandle holds the controller shown from the
 * adjust-handle entry, which onConfigurationChanged updates. onDestroy clears every field.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import com.android.colorpicker.ColorPickerPreference;
import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.setting.sub.IconListPreference;
import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.sidebar.ui.DragHandleController;
import com.briravia.sidebar.ui.SeekBarPreference;

public class SidebarInlauncherAndEverywherePrefActivity extends PreferenceActivity {
    /**
     * Package-private so InlauncherStyleChangeListener can call a on it when the sidebar style
     * changes.
     */
    ColorPickerPreference insideLauncherColorPref;
    private ColorPickerPreference everywhereColorPref;
    /**
     * Kept only so it can be cleared in onDestroy.
     */
    private Preference adjustHandlePref;
    /**
     * Set by InlauncherHandleClickListener on each adjust_handle tap. It is null until then and
     * after onDestroy.
     */
    DragHandleController dragHandle;
    /**
     * Read by InlauncherTransparentHandleClickListener to move the slider. It may be null when the
     * key is absent.
     */
    SeekBarPreference handleOpacityPref;
    /**
     * Read by InlauncherHandleToggleChangeListener, which compares its checked state with the new
     * value to skip redundant enable or disable calls.
     */
    SwitchPreference dragHandleEnablePref;
    /**
     * Unchecked by InlauncherOpacityChangeListener when a nonzero opacity is chosen, and read by
     * InlauncherTransparentHandleClickListener to pick 0 or 30.
     */
    CheckBoxPreference transparentHandlePref;

    private boolean prefsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before every findPreference call below, because the keys come from this XML.
        addPreferencesFromResource(R.xml.settings_sidebar_inlauncher_and_everywhere);

        AppUtils.checkProKey(this, "com.briravia.lollipoplauncher.prokey", "com.briravia.lollipoplauncher.PREMIUN_KEY");
        prefsLoaded = true;

        // Each preference that gets a listener is null-checked first, so a key missing from the
        // XML is skipped rather than causing a crash.
        IconListPreference styleChangePref = (IconListPreference) findPreference("pref_sidebar_style");
        if (styleChangePref != null) {
            styleChangePref.setOnPreferenceChangeListener(new InlauncherStyleChangeListener(this));
        }

        // No listener is attached here. The field is used by the style listener and by
        // onPreferenceTreeClick.
        insideLauncherColorPref = (ColorPickerPreference) findPreference("pref_side_bar_inlauncher_background_color");

        CheckBoxPreference allowOpenLeftCheckBoxPreference = (CheckBoxPreference) findPreference("pref_enable_allow_swipe_left");
        if (allowOpenLeftCheckBoxPreference != null) {
            allowOpenLeftCheckBoxPreference.setOnPreferenceClickListener(new InlauncherSwipeClickListener(this, allowOpenLeftCheckBoxPreference));
        }

        everywhereColorPref = (ColorPickerPreference) findPreference("pref_side_bar_background_color");

        // The screen is passed into its own listener, which hands it to
        // LauncherSetting.setUpPreferenceScreen.
        PreferenceScreen handleSettingScreen = (PreferenceScreen) findPreference("sidebar_drag_handle_setting");
        if (handleSettingScreen != null) {
            handleSettingScreen.setOnPreferenceClickListener(new InlauncherHandleScreenClickListener(this, handleSettingScreen));
        }

        // These are stored in fields rather than locals, because the listener classes read them
        // back through the activity.
        transparentHandlePref = (CheckBoxPreference) findPreference("pref_drag_handle_transparent");
        if (transparentHandlePref != null) {
            transparentHandlePref.setOnPreferenceClickListener(new InlauncherTransparentHandleClickListener(this));
        }

        dragHandleEnablePref = (SwitchPreference) findPreference("drag_handle_enable");
        if (dragHandleEnablePref != null) {
            dragHandleEnablePref.setOnPreferenceChangeListener(new InlauncherHandleToggleChangeListener(this));
        }

        adjustHandlePref = findPreference("adjust_handle");
        if (adjustHandlePref != null) {
            adjustHandlePref.setOnPreferenceClickListener(new InlauncherHandleClickListener(this));
        }

        // The seek bar starts at the stored opacity, matching the value the opacity and
        // transparent-handle listeners last wrote.
        handleOpacityPref = (SeekBarPreference) findPreference("drag_handle_opacity");
        if (handleOpacityPref != null) {
            handleOpacityPref.setProgress(SettingsPreferences.getDragHandleOpacity(this));
            handleOpacityPref.setOnPreferenceChangeListener(new InlauncherOpacityChangeListener(this));
        }

        if (!prefsLoaded) {
            insideLauncherColorPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.handleProPreference((Context) this, (Preference) insideLauncherColorPref);

            everywhereColorPref.setLayoutResource(R.layout.preference_layout_pro);
            LauncherSetting.handleProPreference((Context) this, (Preference) everywhereColorPref);
        }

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
        // Clicks on either colour picker are recognised by reference identity with the fields set
        // in onCreate.
        if (preference == insideLauncherColorPref) {
            LauncherSetting.trackPreferenceClick(preference);
        } else if (preference == everywhereColorPref) {
            LauncherSetting.trackPreferenceClick(preference);
        }
        // Delegating to super keeps the framework's default click handling, such as opening nested
        // screens.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a controller that exists and is showing gets its layout updated. Before
        // adjust_handle is tapped, or after onDestroy clears the field, nothing happens.
        if (dragHandle != null && dragHandle.isShowing()) {
            dragHandle.updateLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every preference field and the controller are cleared after destruction, so the activity
        // no longer holds them.
        insideLauncherColorPref = null;
        everywhereColorPref = null;
        adjustHandlePref = null;
        dragHandle = null;
        handleOpacityPref = null;
        dragHandleEnablePref = null;
        transparentHandlePref = null;
    }
}
