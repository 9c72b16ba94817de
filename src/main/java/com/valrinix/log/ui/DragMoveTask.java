/*
 * Scrolls the drag view on the Swing event thread, so a drag step runs after
 * DragScrollListener.dragTo has queued it with the pointer's offset from the drag origin.
 */
package com.valrinix.log.ui;

class DragMoveTask implements Runnable {

	final int deltaX;
	final int deltaY;
	final DragScrollListener owner;

	DragMoveTask(final DragScrollListener owner, final int deltaX, final int deltaY) {
		this.owner = owner;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	@Override
	public void run() {
		// The target is the viewStart captured at beginDrag minus the delta, so queued tasks do
		// not add up; an origin x of 100, a pointer at 130 and a start of 10 give 40.
		owner.view.scrollTo(DragScrollListener.getViewStart(owner).x - deltaX,
				DragScrollListener.getViewStart(owner).y - deltaY);
	}
}
