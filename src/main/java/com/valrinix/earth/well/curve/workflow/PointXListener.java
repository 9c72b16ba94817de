/*
 * Keeps the x coordinate of one point in CurveCreatorWorkflow.points in step with a numeric field.
 * It parses the field through parseFieldValue on each property change it receives.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.swing.NumericTextField;

import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PointXListener implements PropertyChangeListener {
    final NumericTextField textField;
    final int index;
    final CurveCreatorWorkflow owner;

    PointXListener(CurveCreatorWorkflow owner, NumericTextField textField, int index) {
        this.owner = owner;
        this.textField = textField;
        this.index = index;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        double value = CurveCreatorWorkflow.parseFieldValue(owner, textField);
        // index must still be a valid position in points; only x is replaced and y is kept.
        Point2D point = (Point2D) owner.points.get(index);
        point.setLocation(value, point.getY());
    }
}
