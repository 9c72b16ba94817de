/*
 * Presents one layer position across a run of slices as a volume: the layer at an index is the
 * sliceIndex-th layer of that slice taken from owner.owner, or null when that slice is missing.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class CachedSliceGrid extends AbstractVolume {
	final SliceFactory owner;
	final int sliceIndex;
	
	CachedSliceGrid(SliceFactory owner, Series x, Series y, Series z, CurveProvider cs, int sliceIndex) {
		super(x, y, z, cs);
		this.owner = owner;
		this.sliceIndex = sliceIndex;
	}
	@Override
	protected DataVolume layerAt(int index) {
		
		SampledVolume slice = this.owner.owner.getSlice(index);
		return slice == null ? null : (DataVolume) slice.getLayers().get(this.sliceIndex);
	}
}
