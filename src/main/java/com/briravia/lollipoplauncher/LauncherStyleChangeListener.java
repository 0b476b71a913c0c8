/*
 * Applies a newly chosen launcher style. When the style differs from the stored one, it first
 * rewrites the swipe-up gesture and, when entering or leaving style 3, switches a group of theme
 * settings. Entering style 3 saves the current transition effect, theme package and theme name
 * into backup slots before overwriting them. Leaving style 3 reads those backups and writes them
 * back. applyLauncherStyle then runs whether or not the style changed.
 */
package com.briravia.lollipoplauncher;

import android.preference.Preference;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.Analytics;

final class LauncherStyleChangeListener implements Preference.OnPreferenceChangeListener
{
    private final LauncherSetting launcherSetting;

    LauncherStyleChangeListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        launcherSetting.trackPreferenceChange(preference, newValue);

        // The list value is a numeric string, and a non-numeric value throws
        // NumberFormatException.
        int style = Integer.parseInt((String) newValue);
        int oldStyle = SettingsPreferences.getEditModeStyle(launcherSetting);

        // The stored style is read before anything is written, so it still holds the old value at
        // this point.
        boolean changed = (oldStyle != style);

        if (changed)
        {
            // Styles 2 and 4, and TouchWiz mode, all set swipe-up to "13". Without TouchWiz mode,
            // only styles 0 and 1 set "8", so style 3 leaves the gesture as it was.
            if (style != 2 && style != 4 && !Launcher.isTouchWizMode())
            {
                if (style == 1 || style == 0)
                {
                    SettingsPreferences.setStringPreference(launcherSetting, "pref_guesture_swipe_up", "8");
                }
            }
            else
            {
                SettingsPreferences.setStringPreference(launcherSetting, "pref_guesture_swipe_up", "13");
            }

            // Galaxy S style
            if (style == 3)
            {
                LauncherModel.setThemeIconStyle(launcherSetting, 2);
                LauncherModel.setGalaxyThemeEnabled(launcherSetting, true);

                // The saved desktop grid, drawer grid and dock count are written back as the
                // active values when entering style 3.
                SettingsPreferences.setDesktopGrid(launcherSetting, SettingsPreferences.getSavedDesktopGrid(launcherSetting));
                SettingsPreferences.setDrawerGrid(launcherSetting, SettingsPreferences.getSavedDrawerGrid(launcherSetting));
                SettingsPreferences.setDockIconCount(launcherSetting, SettingsPreferences.getSavedDockIconCount(launcherSetting));

                // The current effect and theme are saved first, so that leaving style 3 brings them back.
                SettingsPreferences.setDesktopTransitionEffectBefore(launcherSetting, SettingsPreferences.getDesktopTransitionEffect(launcherSetting));
                SettingsPreferences.setThemePackageNameDefault(launcherSetting, SettingsPreferences.getThemePackageName(launcherSetting));
                SettingsPreferences.setThemeAppNameDefault(launcherSetting, SettingsPreferences.getThemeAppName(launcherSetting));
                SettingsPreferences.setDesktopTransitionEffect(launcherSetting, "TouchWiz");
                SettingsPreferences.setThemePackageName(launcherSetting, "com.briravia.lollipoplauncher.galaxyS");
                SettingsPreferences.setThemeAppName(launcherSetting, launcherSetting.getResources().getString(R.string.galaxy_theme));

                // This event is logged only on a switch into style 3.
                Analytics.logEvent("PrimeFeatureEnable", "Use Galaxy S style");
            }
            else if (oldStyle == 3)
            {
                // This branch runs only when moving from 3 to a different style, and it undoes the
                // entry settings: icon style 1 and the Galaxy theme disabled.
                LauncherModel.setThemeIconStyle(launcherSetting, 1);
                LauncherModel.setGalaxyThemeEnabled(launcherSetting, false);

                // The backups are read into locals first, so the restore below writes exactly what
                // was saved when style 3 was entered.
                String effect = SettingsPreferences.getDesktopTransitionEffectBefore(launcherSetting);
                String theme = SettingsPreferences.getThemePackageNameDefault(launcherSetting);
                String appName = SettingsPreferences.getThemeAppNameDefault(launcherSetting);

                SettingsPreferences.setDesktopGrid(launcherSetting, SettingsPreferences.getSavedDesktopGrid(launcherSetting));
                SettingsPreferences.setDrawerGrid(launcherSetting, SettingsPreferences.getSavedDrawerGrid(launcherSetting));
                SettingsPreferences.setDockIconCount(launcherSetting, SettingsPreferences.getSavedDockIconCount(launcherSetting));

                SettingsPreferences.setDesktopTransitionEffect(launcherSetting, effect);
                SettingsPreferences.setThemePackageName(launcherSetting, theme);
                SettingsPreferences.setThemeAppName(launcherSetting, appName);
            }
        }
        // This runs even when the style is unchanged, so picking the same style again still
        // reapplies it.
        LauncherSetting.applyLauncherStyle(launcherSetting, style);

        // Returning true lets the framework save the new style.
        return true;
    }
}
