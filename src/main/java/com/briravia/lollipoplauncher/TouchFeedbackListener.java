/*
 * Touch listener for dock and edit buttons. Events on five buttons, picked by id, go to
 * Launcher.handleButtonTouch, and any view vibrates on press when dock vibration is enabled in the
 * settings.
 */
package com.briravia.lollipoplauncher;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class TouchFeedbackListener implements View.OnTouchListener {
    final Launcher launcher;

    TouchFeedbackListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.add_button || v.getId() == R.id.wallpaper_button || v.getId() == R.id.widget_button || v.getId() == R.id.settings_button || v.getId() == R.id.kk_settings_button) {
            Launcher.handleButtonTouch(this.launcher, v, event);
        }
        // Vibration fires once per press, on its ACTION_DOWN.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && SettingsPreferences.isDockVibrationEnabled(this.launcher)) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs.
        return false;
    }
}
