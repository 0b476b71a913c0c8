/*
 * Click handler for the dialog's got-it text: it calls
 * SettingsPreferences.clearSidebarOnClickFirst with the dialog as the context, then finishes the
 * dialog.
 */
package com.briravia.sidebar;

import android.view.View;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

final class DialogGotItListener implements View.OnClickListener {
    final SidebarEverywhereHandleOnclickDialog dialog;

    DialogGotItListener(SidebarEverywhereHandleOnclickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SettingsPreferences.clearSidebarOnClickFirst(dialog);
        dialog.finish();
    }
}
