/*
 * Computes one attribute value per sample window as Extrema.peakArea with its flag set to true.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.seismic.SampleWindow;

final class NegativeAmplitudeSampler extends HorizonAttribute<SampleWindow>
{
	@Override
	public float sample(SampleWindow window)
	{
		return Extrema.peakArea(window, true);
	}
}
