/*
 * Applies a shape to a horizon when an action fires. The horizon is read from horizonSource and
 * published to horizonTarget first, then the shape from shapeSource is applied using the horizon's
 * thresholdValue, which must hold a Float.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShapeApplyListener implements ActionListener {
	final ValueWrapper horizonSource;
	final ObservableValue horizonTarget;
	final ValueWrapper shapeSource;

	ShapeApplyListener(ValueWrapper horizonSource, ObservableValue horizonTarget, ValueWrapper shapeSource) {
		this.horizonSource = horizonSource;
		this.horizonTarget = horizonTarget;
		this.shapeSource = shapeSource;
	}

	public void actionPerformed(ActionEvent e) {
		Horizon horizon = (Horizon) horizonSource.getValue();
		horizonTarget.setValueNotify(horizon);
		Horizon.applyShapeTo(horizon, ((Float) horizon.thresholdValue.getValue()).floatValue(),
				(Shape) shapeSource.getValue());
	}
}
