/*
 * Shows the label of the chosen desktop margin as the list preference's summary, and then accepts
 * the change.
 */
package com.briravia.lollipoplauncher;

import android.preference.ListPreference;
import android.preference.Preference;

final class DesktopMarginSummaryListener implements Preference.OnPreferenceChangeListener
{
    /**
     * The list preference that receives the summary. The callback's own preference argument is
     * used only for tracking.
     */
    private final ListPreference preference;
    private final LauncherSetting  launcherSetting;

    DesktopMarginSummaryListener(LauncherSetting launcherSetting, ListPreference preference)
    {
        this.launcherSetting = launcherSetting;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        launcherSetting.trackPreferenceChange(preference, newValue);

        String[] desktopMarginEntries = launcherSetting.getResources().getStringArray(R.array.pref_desktop_margin_entries);
        // For example, newValue "0" selects the first label in pref_desktop_margin_entries. A
        // value that is not an integer, or that is out of range, throws an exception before the
        // summary changes.
        this.preference.setSummary(desktopMarginEntries[Integer.parseInt((String) newValue)]);
        // Returning true lets the framework persist the value.
        return true;
    }
}
