/*
 * Runs one rotate and posts nothing further, unlike RotateTask.
 */
package com.briravia.kkwidget;

final class RefreshTask implements Runnable {
	
	final PicksWidget widget;
	
	RefreshTask(PicksWidget widget) {
		this.widget = widget;
	}
	
	@Override
	public final void run() {
		widget.rotate();
	}

}
