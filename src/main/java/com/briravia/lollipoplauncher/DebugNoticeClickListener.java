/*
 * Handler for the debug notice's confirm button; it does no work of its own, so pressing it only
 * lets the dialog close.
 */
package com.briravia.lollipoplauncher;

import android.content.DialogInterface;

final class DebugNoticeClickListener implements DialogInterface.OnClickListener {
    final DebugModeChangeListener listener;

    DebugNoticeClickListener(DebugModeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
