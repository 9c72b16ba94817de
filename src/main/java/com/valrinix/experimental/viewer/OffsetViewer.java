/*
 * Lazily builds the viewer's offset function: with no selection every input maps to the point (-1,
 * -1); otherwise the current curve is wrapped in a ScreenPointMapper.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.util.Thunk;

import fj.F;
import fj.Function;

import java.awt.geom.Point2D;

class OffsetViewer extends Thunk {
	final ViewerData viewer;

	OffsetViewer(ViewerData viewer) {
		this.viewer = viewer;
	}

	protected F createOffsetFunction() {
		if(viewer.state.getSelection() == null) return Function.constant(new Point2D.Double(-1, -1));
		Curve2D curveData = viewer.state.getCurve();
		return new ScreenPointMapper(this, curveData);
	}

	@Override
	protected Object compute() {
		return createOffsetFunction();
	}
}
