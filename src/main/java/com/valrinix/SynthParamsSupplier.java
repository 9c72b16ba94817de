/*
 * Supplies a new SeismicConfig on each read by pulling the current value of each setting from the
 * synthetics form. Values are read at call time, so later form edits appear in the next config.
 */
package com.valrinix;

import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.earth.seismic.SeismicConfig;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ValueSource;

class SynthParamsSupplier
	implements ValueSource
{

	SynthParamsSupplier(SeismicSettings syntheticsform)
	{
		owner = syntheticsform;
	}

	public SeismicConfig buildParams()
	{
		// Each value is cast to its expected type, so a setting holding any other type throws
		// ClassCastException.
		SeismicConfig synthParams = new SeismicConfig((Float)owner.tracePadding.getValue(), (LinearAxis)owner.sampleCount.getValue(), (Float)owner.gainFactor.getValue(), (Float)owner.noiseLevel.getValue(), (Float)owner.peakOffset.getValue(), "", (Float)owner.maxOffset.getValue(), (Float)owner.lowCutGroup.getValue(), (Float)owner.taperLength.getValue(), (Float)owner.taperGroup.getValue(), (Boolean)owner.invertPolarity.getValue(), (double[])owner.unitWeights.getValue(), (Float)owner.smoothWidth.getValue(), (double[])owner.wavelengthDerived.getValue(), (ExecutionFlags)owner.mainGroup.getValue());
		return synthParams;
	}

	@Override
	public Object getValue()
	{
		return buildParams();
	}

	final SeismicSettings owner;
}
