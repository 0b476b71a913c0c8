/*
 * Callback that receives the DropDownItem picked from a spinner's popup list.
 */
package com.briravia.lollipoplauncher.widget;

public interface ItemSelectListener {
	void onItemSelected(DropDownItem dropDownItem);
}
