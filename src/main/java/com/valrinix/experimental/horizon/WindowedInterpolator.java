/*
 * Base for sample transforms that replace a value by interpolating among the grid samples around
 * it. transform clamps both ends of the window to valid indexes on the grid's base axis and reads
 * that run of row values. It then hands the values, the first index and the axis to the subclass's
 * interpolate.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.serialisation.Memento;

public abstract class WindowedInterpolator implements SampleTransform
{
	public static int callCount = 0;
	// the loop flag the crossing searches test (0: search on)
	public static int breakFlag;
	private final double halfWidth;

	protected WindowedInterpolator(double windowWidth){
		// The stored value is used as a half width, so a window built with w spans oldValue - w to
		// oldValue + w.
		this.halfWidth = windowWidth;
	}

	@Override
	public double transform(Grid2D data, double oldValue)
	{
		int one=callCount;
		int start = data.getBase().doubleIndexClamped(oldValue - halfWidth);
		int end = data.getBase().doubleIndexClamped(oldValue + halfWidth);
		// The count includes both ends: clamped indexes 3 and 7 read 5 samples. A null row leaves
		// the value unchanged.
		double[] samples = data.getRowDoubles(start, end - start + 1);
		if (samples == null) return oldValue;

		final double result = interpolate(oldValue, samples, start, (Series)data.getBase());
		
		if (one != 0)
		{
			Memento.counter++;
		}
		return result;
	}

	public abstract double interpolate(double oldValue, double[] samples, int start, SampledAxis base);
}
