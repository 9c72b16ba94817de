/*
 * Computes one attribute value per sample window as Extrema.peakHeight with its flag set to true.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.seismic.SampleWindow;

final class PositiveAmplitudeSampler extends HorizonAttribute<SampleWindow>
{
	@Override
	public float sample(SampleWindow window)
	{
		return Extrema.peakHeight(window, true);
	}
}
