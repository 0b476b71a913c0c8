package com.briravia.sidebar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Switch;

import com.briravia.lollipoplauncher.R;

/**
 * The sidebar-everywhere on/off screen: one switch, on while the service runs, that starts or
 * stops the service (SettingsToggleListener).
 */
public class SidebarSettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Switch toggle = new Switch(this);
        toggle.setText(R.string.sidebar_everywhere_switch);
        // Read once at creation. The switch is not updated if the service starts or stops while
        // this screen is open.
        toggle.setChecked(SwitchService.isRunning());
        // A click listener, not a checked-change listener, so only the user's taps reach it and
        // setChecked above does not.
        toggle.setOnClickListener(new SettingsToggleListener(this));
        setContentView(toggle);
    }
}
