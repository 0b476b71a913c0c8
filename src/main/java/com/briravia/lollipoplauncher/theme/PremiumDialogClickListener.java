/*
 * Positive-button handler of the premium dialog built by ThemePickerDialog.showPremiumDialog. It
 * opens the store entry for the pro key package through AppUtils.openInStore, using the context
 * given at construction.
 */
package com.briravia.lollipoplauncher.theme;

import android.content.Context;
import android.content.DialogInterface;

import com.briravia.lollipoplauncher.util.AppUtils;

final class PremiumDialogClickListener implements android.content.DialogInterface.OnClickListener {

    PremiumDialogClickListener(ThemePickerDialog themepickerdialog, Context context) {
        super();
        owner = themepickerdialog;
        this.context = context;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        AppUtils.openInStore(PremiumDialogClickListener.this.context, "com.briravia.lollipoplauncher.prokey");
	}

	final ThemePickerDialog owner;
	private final Context context;
}
