package com.briravia.lollipoplauncher.setting.pref;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.briravia.lollipoplauncher.ChoseAppsActivity;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The security and privacy settings (R.xml.security_privacy_prefs): the app lock and the apps it
 * locks (request 68), the lock of the hidden apps, the private folder, the apps hidden in guest mode
 * (request 71), the kids zone, and a new unlock pattern (ChooseLockPattern stores it, request 1100).
 */
public class CommonSecurityAndPrivacyPrefActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_security_privacy_title);
        addPreferencesFromResource(R.xml.security_privacy_prefs);
        findPreference("pref_common_select_application").setOnPreferenceClickListener(
                new SelectApplicationsClickListener(this));
        findPreference("pref_common_set_hidden_apps_for_guest_mode").setOnPreferenceClickListener(
                new HiddenAppsGuestClickListener(this));
        CheckBoxPreference kidsZone = (CheckBoxPreference) findPreference("pref_common_enable_kidzone");
        kidsZone.setOnPreferenceClickListener(new KidsZoneClickListener(this, kidsZone));
        findPreference("pref_common_change_unlock_pattern").setOnPreferenceClickListener(
                new PrefLockPatternClickListener(this));
    }

    /** 68: the apps that the app lock locks; 71: the apps hidden in guest mode; both as "pkg;pkg;". */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two app-picking requests are handled here. A cancelled pick keeps the stored
        // list.
        if (resultCode != RESULT_OK || (requestCode != 68 && requestCode != 71)) {
            return;
        }
        // An OK result under 68 or 71 must carry this extra, because data and the list are used
        // directly.
        ArrayList<ComponentName> apps = data.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_SELECTED_APPS);
        // The set drops a package picked through several components and keeps the order of first
        // appearance.
        LinkedHashSet<String> packages = new LinkedHashSet<String>();
        for (ComponentName app : apps) {
            packages.add(app.getPackageName());
        }
        StringBuilder list = new StringBuilder();
        for (String pkg : packages) {
            // Every package ends with ';'. Two packages a and b give "a;b;", and no selection
            // stores an empty string.
            list.append(pkg).append(';');
        }
        if (requestCode == 68) {
            SettingsPreferences.setSelectApplication(this, list.toString());
        } else {
            SettingsPreferences.setGuestHiddenApps(this, list.toString());
        }
    }
}
