/*
 * Four-argument function that turns four Boolean flags into the list of selected sort orders. The
 * list always follows the order repicked smoothed, repicked unsmoothed, autopicked smoothed,
 * autopicked unsmoothed, whatever the argument order.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SortOrder;
import fj.F4;

import java.util.ArrayList;
import java.util.List;

class ReportTypeCollector implements F4 {
	final GatherSampleProduct product;

	ReportTypeCollector(GatherSampleProduct product) {
		this.product = product;
	}

	public List collect(Boolean autopickedUnsmoothed, Boolean autopickedSmoothed, Boolean repickedUnsmoothed, Boolean repickedSmoothed) {
		// For example, the arguments (true, false, false, true) give [REPICKED_SMOOTHED,
		// AUTOPICKED_UNSMOOTHED]. All false gives an empty list, and a null flag throws
		// NullPointerException on unboxing.
		List types = new ArrayList(4);
		if (repickedSmoothed.booleanValue()) {
			types.add(SortOrder.REPICKED_SMOOTHED);
		}
		if (repickedUnsmoothed.booleanValue()) {
			types.add(SortOrder.REPICKED_UNSMOOTHED);
		}
		if (autopickedSmoothed.booleanValue()) {
			types.add(SortOrder.AUTOPICKED_SMOOTHED);
		}
		if (autopickedUnsmoothed.booleanValue()) {
			types.add(SortOrder.AUTOPICKED_UNSMOOTHED);
		}
		return types;
	}

	@Override
	public Object f(Object a, Object b, Object c, Object d) {
		return collect((Boolean) a, (Boolean) b, (Boolean) c, (Boolean) d);
	}
}
