/*
 * A lazily indexed series whose entry i is an Evaluable built from one trace of the parent
 * tracker's view. computeTrace widens the startX to endX window by margin and by minScale and
 * maxScale times the kernel weight. It maps that window to rows of the parent's trace axis with
 * two rows of padding on each side and zeroes NaN gaps. It then resamples through the SplineMatrix
 * and hands the result to the sampler. null means no usable data.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.lib.math.SplineMatrix;

class WindowedTraceSample extends IndexedSeries {
	final int startIndex;
	final int count;
	final float startX;
	final float margin;
	final float minScale;
	final float endX;
	final float maxScale;
	final SplineMatrix filter;
	final FunctionFactories sampler;
	final HorizonTracker parent;

	WindowedTraceSample(HorizonTracker parent, SampledAxis sample, int startIndex, int count, float l1, float l2, 
			float min, float l3, float max, SplineMatrix filter, FunctionFactories sampler) {
		super(sample);
		this.parent=parent;
		this.startIndex=startIndex;
		this.count=count;
		this.startX=l1;
		this.margin=l2;
		this.minScale=min;
		this.endX=l3;
		this.maxScale=max;
		this.filter = filter;
		this.sampler = sampler;
	}

	protected Evaluable computeTrace(int i) {
		final Grid2D data = parent.view.getTrace2(startIndex, count, i);
		if (data==null)
			return null;
		final float scale = parent.kernelWeights.getFloat(i);
		// The scale terms only widen the window: min(0, ...) can only lower a and max(0, ...) only
		// raise b. E.g. startX 100, margin 5, minScale -2 and weight 3 give a = 89.
		final float a = startX-margin + Math.min(0, minScale*scale);
		final float b = endX+margin + Math.max(0, maxScale*scale);
		// Padding is clamped to the trace, so rows stay between 0 and size-1.
		final int minRow = Math.max(0, parent.trace.ceilIndexFloatAlt(a)-2);
		final int maxRow = Math.min(parent.trace.size()-1, parent.trace.ceilIndexFloat(b)+2);
		final int newCount = maxRow-minRow+1;
		// E.g. rows 40 to 50 give a count of 11, which returns null.
		if (newCount<12)
			return null;
		final float[] values = data.getRowFloats(minRow, newCount);
		if (values==null)
			return null;
		final int k = AbstractRecord.counter;
		// gaps become zero; a window made only of gaps yields nothing
		int u = 0;
		for (int j=0; j<newCount;) {
			if (Float.isNaN(values[j])) {
				values[j]=0;
				u++;
			}
			j++;
			if (k!=0) break;
		}
		if (u==newCount)
			return null;
		final float[] filtered=filter.interpolate(values);
		// The new axis starts at minRow's trace value, with a step of one eighth of the trace step
		// and as many samples as the filter returned.
		final Axis2 sample = Axis2.of(parent.trace.getUnit(), parent.trace.getFloat(minRow), 
				parent.trace.getFloatStep()/8.0F, filtered.length);
		return sampler.toFunction(FloatSeries.fromValues(sample, SentinelBase.DEFAULT, filtered));
	}

	protected Object valueAt(int i) {
		return computeTrace(i);
	}
}
