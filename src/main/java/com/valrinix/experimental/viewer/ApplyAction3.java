/*
 * Swing action that, when the owning view has a current measure, clears the marker depth at that
 * measure's location for the view's well through the measurement's session.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyAction3 extends AbstractAction {
	
	final DistanceMeasureView owner;
	
	ApplyAction3(DistanceMeasureView owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// With no current measure the action does nothing.
		if (DistanceMeasureView.getCurrentMeasure(owner) != null) {
			DistanceMeasureView.getMeasurement(owner).getSession().clearMarkerDepth(owner.getWell(), DistanceMeasureView.getCurrentMeasure(owner).location);
		}	
	}
	
}
