/*
 * Handles a tap in the spinner popup: it selects the tapped position on the spinner, reports the
 * picked item to the spinner's listener, then closes the popup.
 */
package com.briravia.lollipoplauncher.widget;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final SpinnerPopup popup;

	PopupItemClickListener(SpinnerPopup popup) {
		this.popup = popup;
	}

	public final void onItemClick(AdapterView<?> adapterView, View dropDownView, int position, long id) {
		this.popup.spinner.selectItem(position);
		// The selection above happens even with no listener or adapter; only the callback is
		// skipped.
		if (!(this.popup.spinner.itemSelectListener == null || this.popup.spinner.adapter == null)) {
			this.popup.spinner.itemSelectListener.onItemSelected((DropDownItem) this.popup.spinner.adapter.getItem(position));
		}
		this.popup.dismiss();
	}
}
