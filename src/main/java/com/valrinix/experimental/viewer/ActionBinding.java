/*
 * Swing action whose label is the given text; firing it asks the view to show its distance dialog
 * with the view's last measured distance and last point.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionBinding extends AbstractAction {

	ActionBinding(DistanceMeasureView source, String text) {
		super(text);
		view = source;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		view.showDistanceDialog(
				DistanceMeasureView.getLastDistance(view),
				DistanceMeasureView.getLastPoint(view));
	}

	final DistanceMeasureView view;
}
