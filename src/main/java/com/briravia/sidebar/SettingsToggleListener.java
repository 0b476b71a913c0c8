/*
 * Click handler for a Switch in the sidebar settings. When checked, it stops a running
 * SwitchService before asking to start it. When unchecked, it stops the service only if it is
 * running.
 */
package com.briravia.sidebar;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

final class SettingsToggleListener implements View.OnClickListener {
    final SidebarSettingsActivity activity;
    SettingsToggleListener(SidebarSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean checked = ((Switch) v).isChecked();
    	final Intent serviceIntent = new Intent(activity, SwitchService.class);
        if (checked == true) {
            if (SwitchService.isRunning()) {
            	activity.stopService(serviceIntent);
            }
            activity.startService(serviceIntent);
        } else if (SwitchService.isRunning()) {
        	activity.stopService(serviceIntent);
        }
    }
}
