/*
 * Presents a 0/1 mask trace built from two Grid2D volumes. At each index the owner's selector maps
 * the owner's third-axis value to a PointTest. That test is applied to the second volume's value,
 * then the first volume's value. getFloat does this for one index, getRowFloats for a row range,
 * and getRowDoubles widens the float row.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.viz.core.crossplot.PointTest;

class CrossplotFilterSample extends AbstractTrace {
	final Grid2D first;
	final Grid2D second;
	final CrossplotVolume3D owner;

	CrossplotFilterSample(CrossplotVolume3D owner, SampledAxis lengthAxis, SharedSingleton seed, Grid2D firstVolume, Grid2D secondVolume) {
		super(lengthAxis, seed);
		this.owner=owner;
		this.first=firstVolume;
		this.second=secondVolume;
	}

	@Override
	public float getFloat(int i) {
		final PointTest test = CrossplotVolume3D.selectorOf(owner).mapLeft(
				CrossplotVolume3D.thirdAxisOf(owner).valueAt(i));
		final float secondValue = first.getFloat(i);
		// Argument order is the second volume's value first, then the first volume's value held in
		// secondValue.
		return test.test(second.getFloat(i), secondValue) ? 1 : 0;
	}

	@Override
	public double[] getRowDoubles(int newRow, int count) {
		return VectorMath.toDoubles(getRowFloats(newRow, count));
	}

	@Override
	public float[] getRowFloats(int newRow, int count) {
		final int k = CrossplotVolume3D.count;
		final float[] thisH = first.getRowFloats(newRow, count);
		final float[] uH = second.getRowFloats(newRow, count);
		// A row that either volume cannot supply gives null, so callers must handle null.
		if (thisH==null || uH==null) return null;
		final float[] ret = new float[thisH.length];
		for (int count_ = 0; count_<ret.length;) {
			// Reads thirdAxisCopy at newRow plus the offset, where getFloat uses thirdAxisOf; e.g.
			// newRow 10 and offset 3 read the axis value at 13.
			final float secondValue = CrossplotVolume3D.selectorOf(owner).mapLeft(
					CrossplotVolume3D.thirdAxisCopy(owner).valueAt(newRow+count_)).test(
							uH[count_], thisH[count_]) ? 1 : 0;
			ret[count_]=secondValue;
			count_++;
			if (k!=0) break;
		}
		return ret;
	}
}
