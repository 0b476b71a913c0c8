package com.briravia.lollipoplauncher.widget;

/**
 * One entry of the drop-down: a numeric id, a title and a selection flag that starts false.
 */
public final class DropDownItem {
	public boolean selected;
	public String title;
	public int id;

	public DropDownItem(int val, String value) {
		this.id = val;
		this.title = value;
		this.selected = false;
	}
}
