/*
 * Wraps another mouse listener and passes each event on to it, then adds a context menu. A
 * right-button release that InputEvents calls a plain click, made at the press point and not
 * consumed by the delegate, opens the owner's action menu on its canvas.
 */
package com.valrinix.experimental.viewer;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import com.valrinix.util.ui.InputEvents;

class ClickDelegatingMouseListener implements MouseListener {

	final MouseListener delegate;

	final ScrollGridView owner;

	ClickDelegatingMouseListener(final ScrollGridView _owner, final MouseListener _delegate) {
		owner = _owner;
		delegate = _delegate;
	}
	
	private Point pressPoint;

	@Override
	public void mousePressed(final MouseEvent e) {
		// Stored so the release can tell a click from a drag.
		pressPoint = e.getPoint();
		delegate.mousePressed(e);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		// The delegate runs first, so it can consume the release and keep the menu closed.
		delegate.mouseReleased(e);

		if (!e.isConsumed()) {
			if (!InputEvents.isRightClick(e) || !InputEvents.isPlainClick(e) || !InputEvents.isSamePoint(pressPoint, e.getPoint())) {
				return;
			}

			ScrollGridView.actionHandlerOf(owner).showMenu(e, ScrollGridView.canvasOf(owner));

		}
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		delegate.mouseExited(e);
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		delegate.mouseEntered(e);
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		delegate.mouseClicked(e);
	}
}
