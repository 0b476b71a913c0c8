package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * Hides the launcher's menu when it is showing; a click while the menu is hidden does nothing.
 */
final class EditModeToggleClickListener implements View.OnClickListener {
    final Launcher launcher;

    EditModeToggleClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.launcher.menuShowing) {
            this.launcher.hideMenu();
        }
    }
}
