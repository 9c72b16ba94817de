/*
 * Computes one attribute value per sample window as the extremum Extrema.findExtremumValue returns
 * with its flag false.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.seismic.SampleWindow;

final class AmplitudeSampler extends HorizonAttribute<SampleWindow>
{
	@Override
	public float sample(SampleWindow window)
	{
		return Extrema.findExtremumValue(window, false);
	}
}
