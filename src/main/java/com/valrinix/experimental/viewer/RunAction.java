package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The key action of a zoom rectangle being dragged: drops the pending rectangle. */
class RunAction extends AbstractAction {

	final ZoomRectangleOverlay owner;

	RunAction(ZoomRectangleOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ZoomRectangleOverlay.getModel(owner).clearPendingRect();
	}
}
