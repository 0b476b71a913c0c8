package com.briravia.lollipoplauncher.theme;

import android.content.DialogInterface;

/**
 * Cancel in the icon theme dialog: nothing is applied and the screen closes.
 */
final class ThemeApplyCancelListener implements DialogInterface.OnClickListener {
    private final IconThemeApplyActivity activity;

    ThemeApplyCancelListener(IconThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both buttons close the screen. This one stores nothing, and which is not read.
        this.activity.finish();
    }
}
