/*
 * Handles a tap on a row of the theme picker list. It closes the dialog and passes the item at
 * that position to the caller's ThemeSelectionCallback. Positions line up because the list is the
 * same one the adapter displays.
 */
package com.briravia.lollipoplauncher.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.briravia.lollipoplauncher.util.AppUtils;

import java.util.ArrayList;

final class ThemeItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    ThemeItemClickListener(ThemePickerDialog owner, Context context, AlertDialog dialog, ThemeSelectionCallback callback, ArrayList items) {
        super();
        this.owner = owner;
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
        this.items = items;
    }

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Only position Integer.MAX_VALUE passes this test, the same value ThemePickerDialog
		// stores as premiumLimit.
		if (position > 2147483646) {
            AppUtils.checkProKey(context, "com.briravia.lollipoplauncher.prokey", "com.briravia.lollipoplauncher.PREMIUN_KEY");
            if (1 == 0) {
            	owner.showPremiumDialog(context);
            	return;
            }
        }
        // The dialog is closed before the callback runs, so the callback can open other windows.
        dialog.dismiss();
        int themeFlags = ThemePickerDialog.THEME_FLAGS;
        callback.onThemeSelected(items.get(position));
	}

	final ThemePickerDialog owner;
	private final Context context;
	private final AlertDialog dialog;
	private final ThemeSelectionCallback callback;
	private final ArrayList items;
}
