/*
 * Adapts computeRatio to the functional F interface: it takes a SampleView and returns a Double
 * derived from the view's axis.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;

import fj.F;

class RatioFunction implements F
{
	RatioFunction(final AbstractVolumeView owner)
	{
		this.owner = owner;
	}

	public Double computeRatio(final SampleView sampleView)
	{
		final SampledAxis verticalAxis = sampleView.getAxis();
		// A Series axis yields the absolute value of its step; any other axis yields origin / step
		// - 1, e.g. origin 10 and step 2 give 4.0.
		if (verticalAxis instanceof Series)
		{
			return Math.abs(((Series)verticalAxis).getStep());
		}
		return verticalAxis.getFloatOrigin() / verticalAxis.getStep() - 1.0;
	}

	@Override
	public Object f(final Object a)
	{
		return computeRatio((SampleView)a);
	}

	final AbstractVolumeView owner;
}
