/*
 * Chooses a millisecond sample axis from a wavelet and a trace provider, exposed as an fj F2
 * function.
 */
package com.valrinix;

import com.valrinix.earth.seismic.WaveletModel;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.seismic.MillisecondUnit;

import fj.F2;

class SampleMapper4
	implements F2
{
	final TrackSettings owner;

	SampleMapper4(TrackSettings handler)
	{
		this.owner = handler;
	}

	public Series pickSample(WaveletModel w, TraceProvider tp) {
		// A provider whose step is already in milliseconds is used as-is; otherwise Axis2.ofStep
		// gets 0, 10000 and the wavelet's minimum bound, or 2 without a wavelet.
		if ((tp != null) && (tp.getStep().getUnit() == MillisecondUnit.INSTANCE)) {
			return tp.getStep();
		}
		return Axis2.ofStep(MillisecondUnit.INSTANCE, 0.0F, 10000.0F, 
				(float)(w == null ? 2.0D : w.getMinBound()));
	}

	@Override
	public Object f(Object wavelet, Object provider) {
		return pickSample((WaveletModel)wavelet, (TraceProvider)provider);
	}
}
