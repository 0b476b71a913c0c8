/*
 * Starts the toggle request on the activity when the dialog is clicked, using the request code
 * given at construction.
 */
package com.briravia.lollipoplauncher.setting.pref;

import android.content.DialogInterface;

final class GestureDialogClickListener implements DialogInterface.OnClickListener
{
	GestureDialogClickListener(GestureAndButtonsPrefActivity activity, int requestCode)
	{
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Which button was pressed is ignored.
		activity.startToggleRequest(activity, requestCode);
	}

	private final int requestCode;
	final GestureAndButtonsPrefActivity activity;
}
