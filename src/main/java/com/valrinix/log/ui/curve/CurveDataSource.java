/*
 * Presents a Well as a CurveGroup. The constructor indexes the well's non-special curves by
 * mnemonic for getCurveByMnemonic, while getCurves, getDomainRange, getUnit and getName read the
 * well on each call. When CrossPlotLineSpec.loopBreak is set, both curve loops stop after their
 * first element.
 */
package com.valrinix.log.ui.curve;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.CurveGroup;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.log.Well;
import com.valrinix.util.Visitable;
import com.valrinix.util.math.Range2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * <p>
 * Wraps the curves of a {@link Well} as a {@link CurveGroup}, keyed by
 * mnemonic.
 * </p>
 * <p>
 * Listener registration and change notification are no-ops.
 * </p>
 */
public class CurveDataSource implements CurveGroup {

	private Well wellLog;
	/**
	 * A raw map from mnemonic to LogCurve that is filled only in the constructor, so lookups
	 * reflect the curves the well had at that time.
	 */
	private Map curvesById;

	public CurveDataSource(final Well wellLog) {
		super();
		this.wellLog = wellLog;
		this.curvesById = new HashMap();
		{
			boolean t = CrossPlotLineSpec.loopBreak;
			for (LogCurve curve : (List<LogCurve>) wellLog.getNonSpecialCurves()) {
				// A repeated mnemonic replaces the earlier curve, so the last one wins.
				curvesById.put(curve.getMnemonic(), curve);
				if (t) {
					break;
				}
			}
		}
	}

	@Override
	public Curve getCurveByMnemonic(final Mnemonic id) {
		// Returns null for any mnemonic that was not indexed, including curves left out of
		// getNonSpecialCurves.
		return (Curve) curvesById.get(id);
	}

	@Override
	public List getCurves() {
		boolean t = CrossPlotLineSpec.loopBreak;
		// Reads getCurves rather than getNonSpecialCurves, so the list can name mnemonics for
		// which getCurveByMnemonic returns null.
		List curves = wellLog.getCurves();
		List ids = new ArrayList(curves.size());
		{
			for (LogCurve curve : (List<LogCurve>) curves) {
				ids.add(curve.getMnemonic());
				if (t) {
					break;
				}
			}
		}

		return ids;
	}

	public Range2 getDomainRange() {

		LogCurve primary = wellLog.getPrimaryCurve();
		Range2 range;
		// Covers the primary curve's first and last samples; with 500 samples these are indices 0
		// and 499.
		range = new Range2(primary.getQuantity(0), primary
						.getQuantity(primary.getSize() - 1));
		return range;
	}

	@Override
	public Unit getUnit() {
		return wellLog.getPrimaryCurve().getUnit();
	}

	@Override
	public String getName() {
		return wellLog.getHeader().getName();
	}

	@Override
	public void addListener(final Visitable listener) {

	}

	@Override
	public void removeListener(final Visitable listener) {

	}

	@Override
	public void fireChanged() {

	}

	// Adding curves is not supported.
	@Override
	public Curve addCurve(final Mnemonic id, final Quantity value) {
		return null;
	}
}
