/*
 * View click handler that dismisses the dialog it was built with, so any view it is attached to
 * acts as a close button.
 */
package com.briravia.lollipoplauncher;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
