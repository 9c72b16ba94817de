/*
 * Turns a well trace holder into a sample provider. It combines the absolute and relative well
 * products built from the same log model with the sample value of the holder's well reference.
 */
package com.valrinix;

import com.valrinix.earth.well.WellLogKind;
import com.valrinix.experimental.viewer.model.SampleProvider;

import fj.F;

class WellCurveMapper implements F {

	WellCurveMapper(WellLogModel model5)
	{
		volumes = model5;
	}

	public SampleProvider createWellCurve(WellTraceHolder wellTraceHolder)
	{
		return PointType.combineThreeSamples(WellLogModel.createWellProductFor(volumes, WellLogKind.abs, wellTraceHolder), WellLogModel.createWellProductFor(volumes, WellLogKind.rel, wellTraceHolder), wellTraceHolder.wellRef.getSample().getSampleValue());
	}

	@Override
	public Object f(Object a)
	{
		return createWellCurve((WellTraceHolder)a);
	}

	final WellLogModel volumes;
}
