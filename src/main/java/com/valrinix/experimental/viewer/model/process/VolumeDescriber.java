/*
 * Adapts DenoiseProcessGroup.selectKeyFor into an fj F, casting each argument to Volume3D and
 * returning the key chosen for it.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.Volume3D;

import fj.F;

// Lambda wrapper for volume string conversion
final class VolumeDescriber implements F
{
	public String describeVolume(Volume3D volume)
	{
		return DenoiseProcessGroup.selectKeyFor(volume);
	}

	@Override
	public Object f(Object obj)
	{
		Volume3D vol = (Volume3D) obj;
		return this.describeVolume(vol);
	}
}
