package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.sample.AbstractIndexedSamples;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampledAxis;

/**
 * An experimental implementation of {@link com.valrinix.experimental.sample.AbstractIndexedSamples}
 * used to expose a {@link com.valrinix.experimental.seismic.brick.BrickVolume3D} as an indexed source
 * of seismic gathers.
 */
class BrickVolumeList extends AbstractIndexedSamples
{
	final BrickVolume3D volume;

	BrickVolumeList(BrickVolume3D volume, SampledAxis samples)
	{
		super(samples);

		this.volume = volume;
	}

	/**
	 * Builds a new gather on each call, using the axes, geometry and row count of the volume;
	 * nothing is cached here.
	 */
	protected DataVolume createBrick(int index)
	{
		return new BrickVolume3DTraceGather(this, BrickVolume3D.getFirstAxis(volume), BrickVolume3D.getSecondAxis(volume), BrickVolume3D.getGeometry(volume), BrickVolume3D.getBrickDataOf(volume).getRowCount(), index);
	}

	@Override
	protected Object valueAt(int index) {
		// Each indexed value is a freshly created gather for that index.
		return createBrick(index);
	}
}
