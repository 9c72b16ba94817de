/*
 * Builds crossplot point series for each selected lithology label and exposes axis ranges and
 * value distributions taken from the two property types of a CrossplotType. loadEntries evaluates
 * both types on every source rock of a label and keeps points where both values are defined. It
 * stores them in the inherited cache under the label's name as two coordinate arrays.
 * getThirdCurve and getSecondRange read the first type, while getCurve and getFirstRange read the
 * second.
 */
package com.valrinix.nostradamus;

import cern.colt.matrix.DoubleFactory2D;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.util.Interpolation2;
import com.valrinix.util.ValueSpec;
import com.valrinix.util.math.Range2;

import java.util.ArrayList;
import java.util.List;

public final class SeriesDataCalculator extends ValueSource {

	private final CrossplotType provider;

	public SeriesDataCalculator(CrossplotType provider) {
		this.provider = provider;
	}

	@Override
	protected void loadEntries() {
		// When ValueSource.count is nonzero, both loops stop after their first item.
		int singleIteration = ValueSource.count;
		// Iterates over a copy of the selection, so the loop does not walk the live selection
		// collection itself.
		for (LithologyLabel label : new ArrayList<LithologyLabel>(data.getSelection())) {
			List rocks = data.getSourceRays(label);
			if (rocks != null && rocks.size() > 0) {
				List pairs = new ArrayList();
				double[] row;
				for (int i = 0; i < rocks.size(); i++) {
					IsotropicRock r = (IsotropicRock) rocks.get(i);
					double y = provider.getFirstType().calculate(r);
					double x = provider.getSecondType().calculate(r);
					row = new double[] { y, x};
					// points with an undefined coordinate are skipped
					if (!Double.isNaN(row[0]) && !Double.isNaN(row[1])) pairs.add(row);
					if (singleIteration != 0) break;
				}
				// Labels with fewer than three defined points get no cache entry; for example, 5
				// rocks with 3 NaN results leave 2 points and nothing is cached.
				if (pairs.size() > 2) {
					double[][] a1 = (double[][]) pairs.toArray(new double[pairs.size()][]);
					// transpose rows of (y, x) points into two coordinate arrays
					double[][] res = DoubleFactory2D.dense.make(a1).viewDice().toArray();
					cache.put(label.getName(), res);
				}
			}
			if (singleIteration != 0) break;
		}
	}

	@Override
	public Range2 getFirstCurve() {
		// Curve getters return the initial range of a property, while getThirdCurve and getCurve
		// return its reasonable range.
		return getFirstDescriptor().getInitialRange();
	}

	@Override
	public Range2 getSecondCurve() {
		return getSecondDescriptor().getInitialRange();
	}

	@Override
	public ValueSpec getFirstDescriptor() {
		return provider.getFirstType().getProperty();
	}

	@Override
	public ValueSpec getSecondDescriptor() {
		return provider.getSecondType().getProperty();
	}

	@Override
	public Range2 getThirdCurve() {
		return getFirstDescriptor().getReasonableRange();
	}

	@Override
	public Range2 getCurve() {
		return getSecondDescriptor().getReasonableRange();
	}

	@Override
	public Interpolation2 getSecondRange() {
		return getFirstDescriptor().getValueDistribution();
	}

	@Override
	public Interpolation2 getFirstRange() {
		return getSecondDescriptor().getValueDistribution();
	}

}
