/*
 * Adapts denoising into an fj F: each call casts its argument to Volume4D and wraps it in a
 * DenoisedVolume4D built around the process currently held by the owner's parameter group.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

// Lambda wrapper for denoising process creation
class DenoiseProcessFunction implements F
{
	final TimeFrequencyDenoiseParams owner;

	DenoiseProcessFunction(TimeFrequencyDenoiseParams owner)
	{
		this.owner = owner;
	}

	public Volume4D wrapWithDenoise(Volume4D inputVolume)
	{
		// The group value is read on every call, so each wrap uses the settings in force at that
		// moment.
		TimeFrequencyDenoiseProcess denoiseProcess = (TimeFrequencyDenoiseProcess) TimeFrequencyDenoiseParams.getParameterGroup(owner).getValue();
		return new DenoisedVolume4D(inputVolume, denoiseProcess);
	}

	@Override
	public Object f(Object obj)
	{
		Volume4D volume = (Volume4D) obj;
		return this.wrapWithDenoise(volume);
	}
}
