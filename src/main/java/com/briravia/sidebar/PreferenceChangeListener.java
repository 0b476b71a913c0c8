/*
 * Forwards every shared-preference change to SwitchService.onPreferenceChanged, passing the
 * service itself as the context along with the preferences and the changed key.
 */
package com.briravia.sidebar;

import android.content.SharedPreferences;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SwitchService service;

    PreferenceChangeListener(SwitchService service) {
        this.service = service;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        service.onPreferenceChanged(service, prefs, key);
    }
}
