/*
 * Adapts neighbourhood extraction into an fj F: each call casts its argument to Volume4D and then
 * to GatherBrickVolume4D, and returns the NeighborhoodVolume3D built from it. A Volume4D of any
 * other type makes the second cast throw a ClassCastException.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.process.GatherBrickVolume4D;
import com.valrinix.experimental.seismic.process.NeighborhoodVolume3D;

import fj.F;

// Lambda wrapper for neighborhood volume creation
class VolumeExtractor implements F
{
	final VolumeFunctionHolder source;

	VolumeExtractor(VolumeFunctionHolder source)
	{
		this.source = source;
	}

	public Volume3D extractVolume(Volume4D volume)
	{
		GatherBrickVolume4D source = (GatherBrickVolume4D) volume;
		return NeighborhoodVolume3D.createNeighborhoodVolume(source);
	}

	@Override
	public Object f(Object obj)
	{
		Volume4D volume = (Volume4D) obj;
		return this.extractVolume(volume);
	}
}
