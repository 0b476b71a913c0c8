package com.briravia.lollipoplauncher.theme.store;

import android.view.View;

/**
 * A tap on the Installed title shows the installed themes page.
 */
final class InstalledTabListener implements View.OnClickListener {
    private final LockerThemeTabActivity activity;

    InstalledTabListener(LockerThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Page 1 is the installed themes, page 0 the online ones.
        this.activity.selectPage(1);
    }
}
