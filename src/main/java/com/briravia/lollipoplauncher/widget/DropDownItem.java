/*
 * Holds one drop-down entry: an integer id, its display title and a selected flag that starts
 * false.
 */
package com.briravia.lollipoplauncher.widget;

public final class DropDownItem {
	public boolean selected;
	public String title;
	public int id;

	public DropDownItem(int id, String title) {
		this.id = id;
		this.title = title;
		this.selected = false;
	}
}
