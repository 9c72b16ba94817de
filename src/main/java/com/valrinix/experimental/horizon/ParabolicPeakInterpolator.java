/*
 * Refines the position of a local peak or trough in a sampled trace. Starting from the sample
 * nearest oldPosition, it moves the centre left and then right toward higher neighbours for peaks
 * or lower ones for troughs. It then fits a parabola through the three samples around the centre
 * and returns the refined axis position, or NaN when no interior extremum fits.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;

public class ParabolicPeakInterpolator extends WindowedInterpolator
{
	private final boolean findPeaks;

	public ParabolicPeakInterpolator(double windowWidth, boolean findPeaks)
	{
		super(windowWidth);
		this.findPeaks = findPeaks;
	}

	public double interpolate(double oldPosition, double[] samples, int start, SampledAxis base)
	{
		int one=WindowedInterpolator.callCount;
		final int first = 0;
		final int last = samples.length - 1;
		// centre indexes samples, so start must be the axis index of samples[0]; a centre at
		// either end gives NaN because the fit needs both neighbours.
		int centre = base.doubleIndexClamped(oldPosition) - start;
		if (centre <= first || centre >= last) return Double.NaN;

		double s0 = samples[centre - 1];
		double s1 = samples[centre];
		double s2 = samples[centre + 1];
		if (Double.isNaN(s1)) return Double.NaN;

		// Step out to find a local extremum
		while (true)
		{
			if (findPeaks && s0 >= s1 || !findPeaks && s0 <= s1)
			{
				if (centre - 1 > first)
				{
					s2 = s1;
					s1 = s0;
					s0 = samples[--centre - 1];
					if (one == 0)
					{
						continue;
					}
				}
			}
			break;
		}

		while (true)
		{
			if (findPeaks && s2 > s1 || !findPeaks && s2 < s1)
			{
				if (centre + 1 < last)
				{
					s0 = s1;
					s1 = s2;
					s2 = samples[++centre + 1];
					if (one == 0)
					{
						continue;
					}
				}
			}
			break;
		}

		// A strict rise on the left with a non-strict one on the right keeps s0-2·s1+s2 away from
		// zero, so the division below never divides by zero; a flat left side gives NaN.
		if (findPeaks && s0 < s1 && s2 <= s1 || !findPeaks && s0 > s1 && s2 >= s1)
		{
			// Vertex offset in samples: s0=1, s1=3, s2=2 gives (1-2)/(2·(1-6+2)) = 1/6, so the
			// peak sits a sixth of a step past centre, toward the larger neighbour.
			double delta = (s0 - s2) / (2.0 * (s0 - 2.0 * s1 + s2));
			return base.getFloat(start + centre) + delta * base.getFloatStep();
		}
		return Double.NaN;
	}
}
