/*
 * Keeps the Y coordinate of one point in a CurveCreatorWorkflow's points list in step with a
 * numeric field. On any property change it reparses the field and moves that point vertically,
 * leaving X as it is.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.swing.NumericTextField;

import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PointYSync implements PropertyChangeListener {

	final NumericTextField field;
	final int index;
	final CurveCreatorWorkflow workflow;

	PointYSync(CurveCreatorWorkflow workflow, NumericTextField field, int index) {
		this.workflow = workflow;
		this.field = field;
		this.index = index;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Parsing goes through CurveCreatorWorkflow.parseFieldValue for this workflow. The Point2D
		// in the list is updated in place, not replaced.
		double newValue = CurveCreatorWorkflow.parseFieldValue(workflow, field);
		Point2D point2d = workflow.points.get(index);
		point2d.setLocation(point2d.getX(), newValue);
	}

}
