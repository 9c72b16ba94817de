package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.process.GatherVolume3D;
import com.valrinix.experimental.seismic.process.GridSpacing;

import fj.F;

/**
 * Function wrapping a volume in a filtered {@link GatherVolume3D}.
 */
class VolumeFilterFunction implements F
{
	final Volume3D volume;
	final GridSpacing filter;
	final CoherencyProcess owner;
	
	
	
	VolumeFilterFunction(final CoherencyProcess owner, final Volume3D volume, final GridSpacing filter)
	{
		this.owner = owner;
		this.volume = volume;
		this.filter = filter;
	}
	
	/**
	 * Applies the volume filter to the selected volume.
	 * <p>
	 * Wraps the requested volume in a GatherVolume3D, falling back to the
	 * stored volume if no input is supplied; returns null if neither exists.
	 * <p>
	 */
	public Volume3D applyFilter(final Volume3D input)
	{
		Volume3D in = input;
		
		if (in == null)
		{
			in = volume;
		}
		
		if (in == null)
		{
			return null;
		}
		
		return new GatherVolume3D(in, filter, 32, 32, 1);
	}
	
	@Override
	public Object f(final Object value)
	{
		return applyFilter((Volume3D)value);
	}
}
