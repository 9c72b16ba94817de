/*
 * Regrids a HorizonLayer over the bounding box of its defined samples. getTargetArea walks every
 * line surface, maps each non-NaN sample's base position to a point on its line and grows a
 * rectangle around those points. createGridFunction then asks the layer for a bicubic surface over
 * the given area at the zoom held in sharedState.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Grid2D;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.Set;

public class BoundsRegridder extends HorizonRegridder {

	public BoundsRegridder(HorizonLayer target) {
		super(target);
	}
	@Override
	protected Rectangle2D getTargetArea() {
		boolean debug = Horizon.debugFlag;
		Rectangle2D area = null;
		for (Map.Entry entry : (Set<Map.Entry>) ((HorizonLayer) target).copySurfaces().entrySet()) {
			// Thread.interrupted also clears the interrupt flag, and a cancelled scan returns null
			// rather than a partial box.
			if (Thread.interrupted())
				return null;
			SeismicLine line = (SeismicLine) entry.getKey();
			Grid2D values = (Grid2D) entry.getValue();
			for (int pos = 0; pos < values.size(); pos++) {
				float value = values.getFloat(pos);
				if (!Float.isNaN(value)) {
					Point2D p = line.pointAt(values.getBase().getFloatValue(pos));
					// The first defined point starts a zero-size rectangle and later points
					// stretch it, so points (2,3) and (5,1) give x from 2 to 5 and y from 1 to 3.
					// If no sample is defined, the result stays null.
					if (area == null) {
						area = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
						if (debug)
							area.add(p);
					} else {
						area.add(p);
					}
				}
				// With Horizon.debugFlag set, only the first position of the first line is
				// examined.
				if (debug)
					break;
			}
			if (debug)
				break;
		}
		return area;
	}

	@Override
	protected Surface createGridFunction(Rectangle area) {
		// sharedState must hold a Float zoom; NaN is passed as the initial value.
		return ((HorizonLayer)target).computeNode(((HorizonLayer)target).getHorizonType(), Float.NaN, InterpolationMethod.Bicubic, ((Float) sharedState.getValue()).floatValue(), area);
	}
}
