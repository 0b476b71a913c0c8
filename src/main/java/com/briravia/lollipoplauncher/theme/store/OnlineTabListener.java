package com.briravia.lollipoplauncher.theme.store;

import android.view.View;

/**
 * A tap on the Online title shows the online themes page.
 */
final class OnlineTabListener implements View.OnClickListener {
    private final LockerThemeTabActivity activity;

    OnlineTabListener(LockerThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Page 0 is the online themes.
        this.activity.selectPage(0);
    }
}
