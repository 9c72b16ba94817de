/*
 * Two-argument fj function that turns a list of Markers plus an optional Double into DepthLayers
 * built on the view's parent and curve. A null Double becomes 0.0, and an empty list gives an
 * empty result.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.Marker;

import fj.F2;

import java.util.ArrayList;
import java.util.List;

class ListMapper implements F2 {
	ListMapper(final CurveChartView view, final CurveSet curveSet) {
		this.view = view;
		this.curveSet = curveSet;
	}

	@SuppressWarnings("unchecked")
	public List map(final List list, final Double value) {
		// Read once before the loop. When it is nonzero, the loop stops after the first marker, so
		// the result holds at most one layer. When it is zero, every marker is mapped.
		final int loopGuard = CurveSet.loopGuard;
		final List<DepthLayer> ret = new ArrayList<DepthLayer>(list.size());

		for (final Marker marker : (List<Marker>) list) {
			ret.add(new DepthLayer(view.parent, marker, view.curve, value == null ? 0.0D : value.doubleValue()));

			if (loopGuard != 0) {
				break;
			}
		}

		return ret;
	}

	public Object f(final Object x, final Object y) {
		return map((List) x, (Double) y);
	}

	final CurveChartView view;
	final CurveSet curveSet;
}
