/*
 * Reports whether the viewer's baseline X and Y positions match the positions of two slice
 * settings, as a Thunk built over the given change sources. compute delegates to isAligned, which
 * unboxes four Float position values and compares them in pairs.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class BoundsEqualityCheck extends Thunk
{

	BoundsEqualityCheck(ProductViewSource productmodelgroup, ChangeSource achangesource[], SeismicViewerModel seismicviewermodel, SliceSettings sliceosition, SliceSettings sliceosition1)
	{
		super(achangesource);
		parent = productmodelgroup;
		viewport = seismicviewermodel;
		xRange = sliceosition;
		yRange = sliceosition1;
	}

	protected Boolean isAligned()
	{
		float f = ((Float)viewport.getBaselineX().positionValue.getValue()).floatValue();
		float f1 = ((Float)viewport.getBaselineY().positionValue.getValue()).floatValue();
		float f2 = ((Float)xRange.positionValue.getValue()).floatValue();
		float f3 = ((Float)yRange.positionValue.getValue()).floatValue();
		// Uses exact float equality, so a baseline of 100.0 against a slice at 100.01 is not
		// aligned. A null position value throws NullPointerException when it is unboxed above.
		return Boolean.valueOf(f == f2 && f1 == f3);
	}

	@Override
	protected Object compute()
	{
		return isAligned();
	}

	final ProductViewSource parent;
	final SeismicViewerModel viewport;
	final SliceSettings xRange;
	final SliceSettings yRange;
}
