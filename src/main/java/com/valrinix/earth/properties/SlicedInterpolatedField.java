/*
 * Blends a four-axis source along its fourth axis by keeping one interpolated 3D view per node of
 * that axis. A lookup evaluates the slice at or below the fourth coordinate and, when a different
 * slice lies above it, blends the two with the same interpolator used inside each slice.
 */
package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent;
import com.valrinix.lib.math.ListInterpolator;
import com.valrinix.util.math.DoubleRange;

public class SlicedInterpolatedField extends BaselineComponent implements Refreshable {
	private FixedDimensionResult[] slices;
	private DoubleRange range;
	private ListInterpolator interpolator;

	public SlicedInterpolatedField(Refreshable source, ListInterpolator interpolator) {
		// The base class receives the source's name and reversed extents, while the slices below
		// are built from the source's own fourth axis.
		super(source.getName(), source.getExtents().reverse());
		this.interpolator = interpolator;
		range = ((Extent) source.getExtents().get(3)).getSequence();
		// The slice count is the interval count of the fourth axis, and each slice index i is tied
		// to the node range.boxedAt(i).
		slices = new FixedDimensionResult[range.countIntervals()];

		// one interpolated 3D view per node of the fourth axis
		for(int i = 0; i < slices.length; i++) {
			slices[i] = ResultFactory.fromResultWithInterpolations(
					new Result4DTo3DViaOneFixedDimensionAdapter(source, range.boxedAt(i)), interpolator,
					interpolator, interpolator);
		}
	}

	@Override
	public double interpolate(double i1, double i2, double i3, double i4) {
		// The slice indices come from looking up low and high in the same range, so the two slices
		// are the ones whose nodes bracket i4.
		double low = range.value(i4), high = range.snapForward(i4);
		int segmentLow = range.indexOfValue(low), segmentHigh = range.indexOfValue(high);
		double valueLow = slices[segmentLow].getValue(i1, i2, i3);           // interpolate at the slice _below_ param. value, in X-Y-Z

		// When low and high resolve to the same node, the one slice value is returned without
		// blending, which also avoids dividing by high - low.
		if(segmentLow == segmentHigh)
			return valueLow;
		else {                        // interpolate at the slice _above_ param. value
			double valueHigh = slices[segmentHigh].getValue(i1, i2, i3);

			// The fraction is the position of i4 between the two nodes; for example low 10, high
			// 20 and i4 14 give 0.4.
			return interpolator.interpolateArray(new double[] { valueLow, valueHigh },
					(i4 - low) / (high - low));
		}
	}
}
