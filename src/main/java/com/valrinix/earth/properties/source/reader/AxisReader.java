package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.properties.AbstractProperty;
import com.valrinix.earth.properties.Property;
import com.valrinix.lib.math.LinearInterpolator;
import com.valrinix.util.math.DoubleRange;

/**
 * The reader a property registers for each of its axes: it samples a section in which that axis is free
 * by reading the property's profiles along the axis, one per step of the section's other free axis, and
 * interpolating each profile onto the section's samples.
 */
public class AxisReader implements GridSource {
	private final AbstractProperty property;
	private final int axis;

	public AxisReader(AbstractProperty property, int axis) {
		this.property = property;
		this.axis = axis;
	}

	@Override
	public boolean covers(Simplex simp) {
		// A section is covered only when this reader's axis is one of its free axes.
		return simp.containsIndex(axis);
	}

	@Override
	public Simplex normalize(Simplex geometry) {
		return geometry.rebase(property.getExtents().getCentre());
	}

	/**
	 * One row per step along the section's first edge, one column per step along its second.
	 */
	@Override
	public double[][] sample(Simplex geometry) {
		int rows = geometry.primaryLevel();
		int columns = geometry.secondaryLevel();
		// When the axis runs along the second edge, each row holds one profile; otherwise each
		// column does.
		boolean alongColumns = geometry.getSecondaryIndex() == axis;
		DoubleRange samples = ((Extent) property.getExtents().get(axis)).getSequence();
		double[][] values = new double[rows][columns];
		int outer = alongColumns ? rows : columns;
		int inner = alongColumns ? columns : rows;
		for (int o = 0; o < outer; o++) {
			double[] profile = null;
			for (int i = 0; i < inner; i++) {
				Coordinate point = alongColumns ? geometry.pointAt(o, i, steps(rows), steps(columns))
						: geometry.pointAt(i, o, steps(rows), steps(columns));
				// One profile is read per outer step, at its first point, and the inner points of
				// that step reuse it.
				if (profile == null) {
					profile = property.evaluateProfile(axis, new Property(point.getCoordinates()));
				}
				double index = samples.fractionalIndex(point.getOrdinate(axis));
				// A point outside the profile's sample range gives NaN, not an extrapolated value.
				double value = index < 0 || index > profile.length - 1 ? Double.NaN
						: LinearInterpolator.valueAt(profile, index);
				if (alongColumns) {
					values[o][i] = value;
				} else {
					values[i][o] = value;
				}
			}
		}
		return values;
	}

	/**
	 * At least 1 step, so an edge with a single sample gives 1 rather than 0.
	 */
	private static int steps(int count) {
		return Math.max(1, count - 1);
	}
}
