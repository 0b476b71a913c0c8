/*
 * Updates the desktop-margin list's summary to the label of the newly chosen entry and lets the
 * framework store the new value.
 */
package com.briravia.lollipoplauncher;

import android.preference.ListPreference;
import android.preference.Preference;

final class DesktopMarginChangeListener implements Preference.OnPreferenceChangeListener
{
    /**
     * The preference whose summary is set. It is stored separately from the preference passed to
     * the callback.
     */
    private final ListPreference       preference;
    private final LauncherSetting launcherSetting;

    DesktopMarginChangeListener(LauncherSetting launcherSetting, ListPreference preference)
    {
        this.launcherSetting = launcherSetting;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        launcherSetting.trackPreferenceChange(preference, newValue);

        String[] desktopMarginEntries = launcherSetting.getResources().getStringArray(R.array.pref_desktop_margin_entries);
        // The new value is a numeric string used as an index into pref_desktop_margin_entries, so
        // "2" shows the third label. A non-numeric string throws NumberFormatException, and an
        // index past the end throws ArrayIndexOutOfBoundsException.
        this.preference.setSummary(desktopMarginEntries[Integer.parseInt((String) newValue)]);
        // Returning true lets the new value be saved.
        return true;
    }
}
