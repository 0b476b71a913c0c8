package com.briravia.lollipoplauncher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.TwoStatePreference;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * The common settings (R.xml.common_prefs): the launcher style, the notification toolbar, the
 * unlock pattern and the sidebar everywhere switch (drag_handle_enable).
 */
public class CommonPrefActivity extends PreferenceActivity {
    /** The sidebar everywhere. */
    TwoStatePreference dragHandleEnablePref;
    private Preference patternPreference;
    /** Set while the stored pattern is drawn: its result (1102) then asks for a new one. */
    private boolean verifyingPattern;

    public static void start(Context context) {
        ActivityStarter.start(context, new Intent(context, CommonPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_common_title);
        addPreferencesFromResource(R.xml.common_prefs);
        findPreference("pref_desktop_editmode_style").setOnPreferenceChangeListener(new CommonEditModeStyleChangeListener(this));
        findPreference("pref_enable_notification_toolbar").setOnPreferenceChangeListener(
                new CommonNotificationToolbarChangeListener(this));
        this.patternPreference = findPreference("pref_common_change_unlock_pattern");
        this.patternPreference.setOnPreferenceClickListener(new CommonPatternLockClickListener(this));
        // The listener and refreshPreferences read and set the checked state through this field.
        // The cast needs the key to name a two-state preference.
        this.dragHandleEnablePref = (TwoStatePreference) findPreference("drag_handle_enable");
        this.dragHandleEnablePref.setOnPreferenceChangeListener(new CommonHandleToggleChangeListener(this));
    }

    /** The switch shows the stored state, which the sidebar may have changed meanwhile. */
    void refreshPreferences() {
        this.dragHandleEnablePref.setChecked(SettingsPreferences.isDragHandleEnabled(this));
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == this.patternPreference) {
            // the listener has asked for the stored pattern, if there is one
            this.verifyingPattern = !SettingsPreferences.getUnlockPattern(this).isEmpty();
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /** 1102: the stored pattern was drawn, so a new one is asked for; or a new one was chosen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag gates 1102, so a result that no pattern check preceded leaves the stored
        // pattern alone.
        if (requestCode == 1102 && this.verifyingPattern) {
            // The flag is cleared on any result, so a failed or cancelled check needs a new click
            // to start over.
            this.verifyingPattern = false;
            // Only a correctly drawn pattern leads on to choosing a new one.
            if (resultCode == RESULT_OK) {
                LauncherSetting.setupUnlockPattern(this);
            }
        }
    }
}
