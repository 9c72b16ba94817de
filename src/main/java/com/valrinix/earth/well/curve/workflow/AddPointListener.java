/*
 * Appends a point with both coordinates NaN to the workflow's point list. It then has
 * CurveCreatorWorkflow.refreshPoints run for that owner.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

class AddPointListener implements ActionListener {
    final CurveCreatorWorkflow owner;

    AddPointListener(CurveCreatorWorkflow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.points.add(new Point2D.Double(Double.NaN, Double.NaN));
        CurveCreatorWorkflow.refreshPoints(owner);
    }
}
