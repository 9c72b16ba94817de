/*
 * Combines two input grids sample by sample through the two-curve base class, giving a ratio of
 * both samples at each index.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;

class ReflectivityFunction extends BinaryCurveOperation {
	
	final PairMerger owner;
	
	ReflectivityFunction(PairMerger parent, com.valrinix.experimental.seismic.BlankUnit operation, Grid2D inputA, Grid2D inputB) {
		super(operation, inputA, inputB);
		owner = parent;
	}
	
	@Override
	public float getFloat(int index) {
		float a = firstAt(index);
		float b = secondAt(index);
		// With a and b the inputs at one index, the result is (a² − 2b²) / (2(a² − b²)). For a = 2
		// and b = 1 that is (4 − 2) / (2·3) = 1/3. Equal magnitudes give a zero divisor and so an
		// infinite or NaN float.
		float first = a * a - 2.0f * b * b;
		float second = 2.0f * (a * a - b * b);
		return first /second;
	}
}
