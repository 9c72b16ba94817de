/*
 * Combines three uniform sample curves into one sample provider as a three-argument function,
 * passing the first curve's second axis to the combiner.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.earth.seismic.UniformSampleCurve;

import fj.F3;

final class ViewerTripleMapper
	implements F3
{
	public SampleProvider createViewerProduct(UniformSampleCurve first, UniformSampleCurve second, UniformSampleCurve third)
	{
		return PointType.combineLogCurves(first, second, third, first.getAxis2());
	}

	@Override
	public Object f(Object a, Object b, Object c)
	{
		return createViewerProduct((UniformSampleCurve)a, (UniformSampleCurve)b, (UniformSampleCurve)c);
	}

	ViewerTripleMapper()
	{
	}
}
