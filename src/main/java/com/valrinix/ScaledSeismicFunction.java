/*
 * Function that rescales a wavelet model by the first factor and wraps the result in a
 * ScaledResponse for the second factor.
 */
package com.valrinix;

import com.valrinix.earth.seismic.ScaledResponse;
import com.valrinix.earth.seismic.WaveletModel;

import fj.F3;

class ScaledSeismicFunction implements F3 {
	final TrackSettings settings;

	ScaledSeismicFunction(TrackSettings owner) {
		settings = owner;
	}

	public WaveletModel applyScale(WaveletModel waveletmodel, Float float1, Float float2) {
		WaveletModel waveletmodel1 = waveletmodel.withScale(float1.floatValue());
		// A second factor of exactly 1.0 leaves the model unwrapped; for example, (m, 2, 1) gives
		// m.withScale(2), while (m, 2, 0.5) wraps that result with 0.5.
		if (float2.floatValue() != 1.0f) {
			waveletmodel1 = new ScaledResponse(waveletmodel1, float2.floatValue());
		}
		return waveletmodel1;
	}

	@Override
	public Object f(Object obj, Object obj1, Object obj2)
	{
		return applyScale((WaveletModel)obj, (Float)obj1, (Float)obj2);
	}
}
