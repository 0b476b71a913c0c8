/*
 * Runs rotate and, only when it changed the icons, posts itself again 20 seconds later.
 */
package com.briravia.kkwidget;

final class RotateTask implements Runnable {

	final PicksWidget widget;

	RotateTask(PicksWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void run() {
		if (widget.rotate()) {
			widget.handler.postDelayed(widget.rotateTask, 20000L);
		}
	}

}
