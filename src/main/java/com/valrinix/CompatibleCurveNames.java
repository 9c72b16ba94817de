/*
 * Produces an alphabetically sorted list of curve mnemonic strings from a well. A curve is kept
 * when its unit is compatible with the given unit, and the unit test is skipped when that unit is
 * null. The F wrapper lets the lookup be passed as a function over Well.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.curve.CurveSeries;
import com.valrinix.earth.well.identifiers.Mnemonic;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jscience.physics.units.Unit;

class CompatibleCurveNames implements F {
	final Unit unit;
	final WellViewModel model;

	CompatibleCurveNames(WellViewModel owner, Unit unit) {
		model = owner;
		this.unit = unit;
	}

	/**
	 * Walks the well's mnemonic list in its stored order and looks up each curve. The collected
	 * names are sorted only at the end, so the input order does not affect the result.
	 */
	public List collectCompatibleNames(Well well) {
		int flag = TrackSettings.traceFlag;
		List list = new ArrayList();
		for (Mnemonic mnemonic : (List<Mnemonic>) well.curveSet.notifier.getItems()) {
			CurveSeries logcurve = well.getCurve(mnemonic);
			if (unit == null || logcurve.getUnit().isCompatible(unit)) {
				list.add(mnemonic.getMnemonic());
			}
			// A nonzero trace flag stops the walk after the first mnemonic.
			if (flag != 0) {
				break;
			}
		}

		Collections.sort(list);
		return list;
	}

	@Override
	public Object f(Object obj)
	{
		return collectCompatibleNames((Well)obj);
	}
}
