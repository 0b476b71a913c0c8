/*
 * Modal list popup for a SimpleSpinner. show() sizes it from the spinner's dropDownWidth, shows
 * it, then sets up the list and highlights the current index. Taps go to PopupItemClickListener.
 */
package com.briravia.lollipoplauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.briravia.lollipoplauncher.R;

final class SpinnerPopup extends ListPopupWindow {
	final SimpleSpinner spinner;

	public SpinnerPopup(SimpleSpinner spinner, Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0, defStyle);
		this.spinner = spinner;
		setModal(true);
		setPromptPosition(POSITION_PROMPT_ABOVE);
		setOnItemClickListener(new PopupItemClickListener(this));
	}

	public final void show() {
		int hspacing = this.spinner.getPaddingLeft();
		// WRAP_CONTENT takes the wider of the measured items and the spinner's inner width; e.g.
		// items 180 wide in a 300-wide spinner with 16 padding per side give max(180, 268) = 268.
		if (this.spinner.dropDownWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
			setContentWidth(Math.max(this.spinner.measureContentWidth(this.spinner.adapter, getBackground()), (this.spinner.getWidth() - (this.spinner.getPaddingLeft() + this.spinner.getPaddingRight()))));
		} else if (this.spinner.dropDownWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
			setContentWidth((this.spinner.getWidth() - (hspacing + this.spinner.getPaddingRight())));
		} else {
			setContentWidth(this.spinner.dropDownWidth);
		}
		setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
		super.show();
		// getListView only returns the list once super.show() has built it, so these steps must
		// come after that call.
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		try {
			getListView().setDivider(this.spinner.getResources().getDrawable(R.drawable.list_divider_default));
		} catch (Exception e) {
		}
		setSelection(this.spinner.getSelectedIndex());
	}
}
