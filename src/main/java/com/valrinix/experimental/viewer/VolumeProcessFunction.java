/*
 * Wraps a volume in a GatherVolume3D with the stored grid spacing and the fixed arguments 8, 8 and
 * 128. A null argument falls back to the stored volume. Null is returned when both the argument
 * and the stored volume are null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.process.GatherVolume3D;
import com.valrinix.experimental.seismic.process.GridSpacing;

import fj.F;

class VolumeProcessFunction implements F
{
	final CoherencyProcess owner;
	final Volume3D volume;
	final GridSpacing gridSpacing;

	VolumeProcessFunction(
		CoherencyProcess owner, Volume3D volume, GridSpacing gridSpacing)
	{
		this.owner = owner;
		this.volume = volume;
		this.gridSpacing = gridSpacing;
	}

	public Volume3D apply(final Volume3D requestedVolume)
	{
		Volume3D inputVolume =
			requestedVolume == null? volume : requestedVolume;

		if (inputVolume == null)
		{
			return null;
		}

		return new GatherVolume3D(inputVolume, gridSpacing, 8,8,128);
	}
	@Override
	public Object f(Object o)
	{
		return apply((Volume3D) o);
	}
}
