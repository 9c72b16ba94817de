/*
 * Regridder for a KdTreeHorizon. The target area is the bounding box gathered by walking the main
 * tree with a BoundsAccumulator, and each grid function is the horizon's smoothed render at the
 * zoom held in sharedState.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.Surface;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class KdTreeRegridder extends HorizonRegridder {
	public KdTreeRegridder(KdTreeHorizon target) {
		super(target);
	}
	@Override
	protected Rectangle2D getTargetArea() {
		// The one-element array lets the callback replace the rectangle; it stays null unless the
		// callback sets it.
		Rectangle2D[] area = { null };
		((KdTreeHorizon)target).getKdTree().forEach3f(new BoundsAccumulator(this,
				area));
		return area[0];
	}
	@Override
	protected Surface createGridFunction(Rectangle area) {
		// sharedState must hold a Float, and renderAt does not use the area.
		return ((KdTreeHorizon)target).renderAt(
				((Float) sharedState.getValue()).floatValue(), area);
	}
}
