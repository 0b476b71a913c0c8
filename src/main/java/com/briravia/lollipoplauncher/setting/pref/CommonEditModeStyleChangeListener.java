/*
 * Reacts to a change in the edit-mode style list by adjusting related stored settings, then
 * applying the new style. The new value arrives as a numeric string and is compared with the
 * stored style. Only a real change rewrites the swipe-up gesture. Entering or leaving style 3 also
 * exchanges the live transition and theme values with their saved copies.
 * LauncherSetting.applyLauncherStyle runs on every call, even when the style is unchanged.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.preference.Preference;

import com.briravia.lollipoplauncher.Launcher;
import com.briravia.lollipoplauncher.LauncherModel;
import com.briravia.lollipoplauncher.LauncherSetting;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.Analytics;

final class CommonEditModeStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final CommonPrefActivity activity;

    CommonEditModeStyleChangeListener(CommonPrefActivity activity) {
        this.activity = activity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.trackPreferenceChange(preference, newValue);
        // The list value is a string, and a non-numeric entry would make parseInt throw before
        // anything is stored.
        int newStyle = Integer.parseInt((String) newValue);
        int editModeStyle = SettingsPreferences.getEditModeStyle(this.activity);
        if (editModeStyle != newStyle) {
            // Styles 2 and 4, or any style while Launcher.isTouchWizMode() is true, store swipe-up
            // action "13". Styles 0 and 1 store "8". Style 3 outside that mode, or any other
            // number, leaves the gesture as it is.
            if (newStyle == 2 || newStyle == 4 || Launcher.isTouchWizMode()) {
                SettingsPreferences.setStringPreferenceValue(this.activity, "pref_guesture_swipe_up", "13");
            } else if (newStyle == 1 || newStyle == 0) {
                SettingsPreferences.setStringPreferenceValue(this.activity, "pref_guesture_swipe_up", "8");
            }
            // Entering style 3 first copies the current transition, theme package and theme name
            // into their "before"/"default" slots, then overwrites the live values with fixed
            // ones. Leaving style 3 later can restore them from those slots.
            if (newStyle == 3) {
                LauncherModel.setThemeIconStyle(this.activity, 2);
                LauncherModel.setGalaxyThemeEnabled(this.activity, true);
                SettingsPreferences.setDesktopTransitionEffectBefore(this.activity, SettingsPreferences.getDesktopTransitionEffect(this.activity));
                SettingsPreferences.setThemePackageNameDefault(this.activity, SettingsPreferences.getThemePackageName(this.activity));
                SettingsPreferences.setThemeAppNameDefault(this.activity, SettingsPreferences.getThemeAppName(this.activity));
                SettingsPreferences.setDesktopTransitionEffect(this.activity, "TouchWiz");
                SettingsPreferences.setThemePackageName(this.activity, "com.briravia.lollipoplauncher.galaxyS");
                SettingsPreferences.setThemeAppName(this.activity, this.activity.getResources().getString(R.string.galaxy_theme));
                Analytics.logEvent("PrimeFeatureEnable", "Use Galaxy S style");
            } else if (editModeStyle == 3) {
                LauncherModel.setThemeIconStyle(this.activity, 1);
                LauncherModel.setGalaxyThemeEnabled(this.activity, false);
                String desktopTransitionEffectBefore = SettingsPreferences.getDesktopTransitionEffectBefore(this.activity);
                String themePackageNameDefault = SettingsPreferences.getThemePackageNameDefault(this.activity);
                String themeAppNameDefault = SettingsPreferences.getThemeAppNameDefault(this.activity);
                SettingsPreferences.setDesktopTransitionEffectBefore(this.activity, SettingsPreferences.getDesktopTransitionEffect(this.activity));
                SettingsPreferences.setThemePackageNameDefault(this.activity, SettingsPreferences.getThemePackageName(this.activity));
                SettingsPreferences.setThemeAppNameDefault(this.activity, SettingsPreferences.getThemeAppName(this.activity));
                SettingsPreferences.setDesktopTransitionEffect(this.activity, desktopTransitionEffectBefore);
                SettingsPreferences.setThemePackageName(this.activity, themePackageNameDefault);
                SettingsPreferences.setThemeAppName(this.activity, themeAppNameDefault);
            }
        }
        // Returning true lets the preference store the new value.
        LauncherSetting.applyLauncherStyle(this.activity, newStyle);
        return true;
    }
}
